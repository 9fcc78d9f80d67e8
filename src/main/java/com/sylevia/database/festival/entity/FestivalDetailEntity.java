/*
 * Holds one festival's detail record, whose JSON text is parsed into an ordered list of
 * DisplayCard objects as soon as it is set. setDetailJsonStr stores the raw string first, then
 * parses it and tags cards by their position through their type field, so callers can tell a lone
 * card from the first, middle and last ones.
 */
package com.sylevia.database.festival.entity;

import android.text.TextUtils;

import com.sylevia.http.Marker;
import com.sylevia.json.JsonUtils;

import java.util.List;

public final class FestivalDetailEntity implements Marker {

	private String detailJsonStr;

	private List<DisplayCard> displayCardList;

	private int festivalId;

	private String name;

	private String showDate;

	public String getDetailJsonStr() {
		return detailJsonStr;
	}

	public List<DisplayCard> getDisplayCardList() {
		return displayCardList;
	}

	public int getFestivalId() {
		return festivalId;
	}

	public String getName() {
		return name;
	}

	public String getShowDate() {
		return showDate;
	}

	/**
	 * The raw string is stored before parsing, so it is kept even when parsing fails.
	 */
	public void setDetailJsonStr(String detailJsonStr) {
		this.detailJsonStr = detailJsonStr;
		// A null or empty string stores only the raw text and leaves displayCardList as it was.
		if (TextUtils.isEmpty(detailJsonStr)) {
			return;
		}
		// Any parse, cast or size failure is swallowed, leaving displayCardList unchanged.
		try {
			List<DisplayCard> list = (List<DisplayCard>) JsonUtils.fromJsonTypeSafe(detailJsonStr, new DisplayCardListType().getType());
			// a single card gets type 3; otherwise the first is 0 and the last is 2
			if (list.size() == 1) {
				list.get(0).setType(3);
			} else {
				// Middle cards keep the default type 1, so three cards become 0, 1, 2, and an
				// empty list is stored with no tags.
				if (list.size() > 1) {
					list.get(0).setType(0);
					list.get(list.size() - 1).setType(2);
				}
			}
			displayCardList = list;
		} catch (Exception e) {
		}
	}

	public void setDisplayCardList(
			List<DisplayCard> displayCardList) {
		this.displayCardList = displayCardList;
	}

	public void setFestivalId(int festivalId) {
		this.festivalId = festivalId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	public static final class DisplayCard implements Marker {

		private String detail;

		private String title;

		/**
		 * Defaults to 1, the value left on cards that are neither first nor last.
		 */
		private int type = 1;

		public String getDetail() {
			return detail;
		}

		public String getTitle() {
			return title;
		}

		public int getType() {
			return type;
		}

		public void setDetail(String detail) {
			this.detail = detail;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setType(int type) {
			this.type = type;
		}

	}
}
