/*
 * Formats feed values into TextViews and loads feed images, using format strings read from app
 * resources once, when the class loads. setTimeAgo sorts the age of a timestamp in seconds into
 * just-now, minutes, half-hour and hours text. setVideoDuration splits seconds into minutes and
 * seconds. setCommentCount caps the count and hides the view when there is nothing to show.
 * setTextColorByState picks one of two grays, and loadImages pairs image views with list entries
 * by index. Every method does nothing when its view or view array is null.
 */
package com.sylevia.infoflow;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylevia.base.BaseApplication;
import com.sylevia.calendar.R;
import com.sylevia.util.CollectionUtils;
import com.sylevia.util2.GlideImageUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;
import java.util.List;

public final class InfoFormatter {
    /**
     * These strings are resolved in static initializers, so BaseApplication's context must exist
     * before InfoFormatter is first used.
     */
    private static final String COMMENT_COUNT = BaseApplication.getAppContext().getString(R.string.info_comment_count);
    public static final InfoFormatter INSTANCE = new InfoFormatter();
    private static final String JUST_NOW = BaseApplication.getAppContext().getString(R.string.info_just_now);
    private static final String TIME_HOUR_BEFORE = BaseApplication.getAppContext().getString(R.string.info_time_hour);
    private static final String TIME_MIN_BEFORE = BaseApplication.getAppContext().getString(R.string.info_time_min);
    private static final String VIDEO_DURATION = BaseApplication.getAppContext().getString(R.string.info_video_duration);

    private InfoFormatter() {
    }

    public final void setTimeAgo(TextView textView, long j) {
        if (textView != null) {
            // j is in seconds, and the age is truncated to whole minutes: a timestamp 125 seconds
            // old gives 2.
            long minutes = ((System.currentTimeMillis() / 1000) - j) / 60;
            String str;
            // A timestamp in the future gives a negative age and also lands in this branch.
            if (minutes <= 5) {
                str = JUST_NOW;
            } else if (6 <= minutes && 30 >= minutes) {
                StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
                String str2 = TIME_MIN_BEFORE;
                Intrinsics.checkExpressionValueIsNotNull(str2, "TIME_MIN_BEFORE");
                Object[] objArr = {Long.valueOf(minutes)};
                str = String.format(str2, Arrays.copyOf(objArr, objArr.length));
                Intrinsics.checkExpressionValueIsNotNull(str, "java.lang.String.format(format, *args)");
            } else if (31 <= minutes && 60 >= minutes) {
                StringCompanionObject stringCompanionObject2 = StringCompanionObject.INSTANCE;
                String str3 = TIME_HOUR_BEFORE;
                Intrinsics.checkExpressionValueIsNotNull(str3, "TIME_HOUR_BEFORE");
                Object[] objArr2 = {"半"};
                str = String.format(str3, Arrays.copyOf(objArr2, objArr2.length));
                Intrinsics.checkExpressionValueIsNotNull(str, "java.lang.String.format(format, *args)");
            } else if (61 <= minutes && 1440 >= minutes) {
                StringCompanionObject stringCompanionObject3 = StringCompanionObject.INSTANCE;
                String str4 = TIME_HOUR_BEFORE;
                Intrinsics.checkExpressionValueIsNotNull(str4, "TIME_HOUR_BEFORE");
                Object[] objArr3 = {String.valueOf(minutes / 60)};
                str = String.format(str4, Arrays.copyOf(objArr3, objArr3.length));
                Intrinsics.checkExpressionValueIsNotNull(str, "java.lang.String.format(format, *args)");
            } else {
                StringCompanionObject stringCompanionObject4 = StringCompanionObject.INSTANCE;
                String str5 = TIME_HOUR_BEFORE;
                Intrinsics.checkExpressionValueIsNotNull(str5, "TIME_HOUR_BEFORE");
                Object[] objArr4 = {"24"};
                str = String.format(str5, Arrays.copyOf(objArr4, objArr4.length));
                Intrinsics.checkExpressionValueIsNotNull(str, "java.lang.String.format(format, *args)");
            }
            textView.setText(str);
        }
    }

    public final void setVideoDuration(TextView textView, int i) {
        if (textView != null) {
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
            String str = VIDEO_DURATION;
            Intrinsics.checkExpressionValueIsNotNull(str, "VIDEO_DURATION");
            // Seconds split into minutes and remainder: 125 gives 2 and 5. Minutes are not carried
            // into hours, so 3700 gives 61 and 40.
            Object[] objArr = {Integer.valueOf(i / 60), Integer.valueOf(i % 60)};
            String format = String.format(str, Arrays.copyOf(objArr, objArr.length));
            Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
            textView.setText(format);
        }
    }

    public final void setTextColorByState(TextView textView, boolean z) {
        if (textView != null) {
            // true selects info_text_gray3 and false selects info_text_gray1, both read from the
            // application context.
            textView.setTextColor(ContextCompat.getColor(BaseApplication.getAppContext(), z ? R.color.info_text_gray3 : R.color.info_text_gray1));
        }
    }

    public final void loadImages(ImageView[] imageViewArr, List<String> list) {
        // View i shows list entry i; a null view is skipped but still uses up its index, so later
        // views keep their positions.
        if (!(imageViewArr == null || imageViewArr.length == 0)) {
            int length = imageViewArr.length;
            int i = 0;
            while (i < length) {
                ImageView imageView = imageViewArr[i];
                if (imageView != null) {
                    GlideImageUtils.loadImageWithPlaceholder(imageView, CollectionUtils.getItem(list, i), R.color.info_image_placeholder);
                }
                i++;
            }
        }
    }

    public final void setCommentCount(TextView textView, int i) {
        String str;
        if (textView != null) {
            // 10000 and above shows 9999+, 1 to 9999 shows the number, and zero or a negative
            // count gives an empty string.
            if (i >= 10000) {
                str = "9999+";
            } else if (i > 0) {
                str = String.valueOf(i);
            } else {
                str = "";
            }
            if (kotlin.text.StringsKt.isBlank(str)) {
                // 8 is View.GONE, so an empty count takes no space; the 0 below is View.VISIBLE
                // and restores the view if an earlier call hid it.
                textView.setVisibility(8);
                return;
            }
            textView.setVisibility(0);
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
            String str2 = COMMENT_COUNT;
            Intrinsics.checkExpressionValueIsNotNull(str2, "COMMENT_COUNT");
            Object[] objArr = {str};
            String format = String.format(str2, Arrays.copyOf(objArr, objArr.length));
            Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
            textView.setText(format);
        }
    }
}
