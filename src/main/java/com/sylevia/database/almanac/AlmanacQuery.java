/*
 * Every method maps a sixty-cycle index to text through fixed tables. cycle first brings the index
 * into 0–59, and the result is then split into a stem (mod 10) and a branch (mod 12), which pick
 * table entries by position. The day and hour methods share the same tables and rules. getXingXiu
 * alone takes a Calendar, and it counts whole days instead of the sixty cycle.
 */
package com.sylevia.database.almanac;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The almanac's computed values, by the traditional rules. Days, months and hours are given by
 * their index in the sixty cycle (0 = 甲子): a day's is LunarCalendar.getJulianDay, a month's
 * LunarCalendar.getMonthIndex, an hour's LunarCalendar.getStemMonthIndex(day, hour).
 */
public final class AlmanacQuery {

    private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ZODIAC = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    /** The twelve gods of the day and hour; 青龙, 明堂, 金匮, 天德, 玉堂 and 司命 are 黄道 (lucky). */
    private static final String[] TWELVE_GODS = {"青龙", "明堂", "天刑", "朱雀", "金匮", "天德",
            "白虎", "玉堂", "天牢", "玄武", "司命", "勾陈"};
    /**
     * Indexed like TWELVE_GODS, so both arrays must keep the same order.
     */
    private static final boolean[] YELLOW_PATH = {true, true, false, false, true, true,
            false, true, false, false, true, false};

    /** By day stem: 喜神, 财神 and 福神. */
    private static final String[] XI_SHEN = {"东北", "西北", "西南", "正南", "东南", "东北", "西北", "西南", "正南", "东南"};
    private static final String[] CAI_SHEN = {"东北", "东北", "西南", "西南", "正北", "正北", "正东", "正东", "正南", "正南"};
    private static final String[] FU_SHEN = {"东南", "东南", "正东", "正东", "正北", "正南", "西南", "西南", "西北", "西北"};
    /** 生门 walks the eight directions one a day, from its home palace 艮 (东北). */
    private static final String[] EIGHT_DIRECTIONS = {"东北", "正东", "东南", "正南", "西南", "正西", "西北", "正北"};

    /** 煞 by day branch: 申子辰 south, 寅午戌 north, 亥卯未 west, 巳酉丑 east. */
    private static final String[] SHA = {"南", "东", "北", "西", "南", "东", "北", "西", "南", "东", "北", "西"};

    /**
     * Thirty entries, one for each pair of consecutive cycle days, read as NA_YIN[cycle / 2].
     */
    private static final String[] NA_YIN = {"海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火",
            "涧下水", "城头土", "白蜡金", "杨柳木", "泉中水", "屋上土", "霹雳火", "松柏木", "长流水",
            "砂石金", "山下火", "平地木", "壁上土", "金箔金", "覆灯火", "天河水", "大驿土", "钗钏金",
            "桑柘木", "大溪水", "沙中土", "天上火", "石榴木", "大海水"};
    private static final String[] JIAN_CHU = {"建", "除", "满", "平", "定", "执", "破", "危", "成", "收", "开", "闭"};

    /** 胎神: the place the stem and the branch of the day occupy. */
    private static final String[] TAI_SHEN_STEM = {"门", "碓磨", "厨灶", "仓库", "房床"};
    private static final String[] TAI_SHEN_BRANCH = {"碓", "厕", "炉", "门", "栖", "床"};

    private static final String[] PENG_ZU_STEM = {"甲不开仓财物耗散", "乙不栽植千株不长", "丙不修灶必见灾殃",
            "丁不剃头头必生疮", "戊不受田田主不祥", "己不破券二比并亡", "庚不经络织机虚张", "辛不合酱主人不尝",
            "壬不泱水更难提防", "癸不词讼理弱敌强"};
    private static final String[] PENG_ZU_BRANCH = {"子不问卜自惹祸殃", "丑不冠带主不还乡", "寅不祭祀神鬼不尝",
            "卯不穿井水泉不香", "辰不哭泣必主重丧", "巳不远行财物伏藏", "午不苫盖屋主更张", "未不服药毒气入肠",
            "申不安床鬼祟入房", "酉不会客醉坐颠狂", "戌不吃犬作怪上床", "亥不嫁娶不利新郎"};

    /** The 28 mansions, 角 first; each keeps its weekday (角 on Thursday). */
    private static final String[] XING_XIU = {"角木蛟", "亢金龙", "氐土貉", "房日兔", "心月狐", "尾火虎", "箕水豹",
            "斗木獬", "牛金牛", "女土蝠", "虚日鼠", "危月燕", "室火猪", "壁水貐", "奎木狼", "娄金狗", "胃土雉",
            "昴日鸡", "毕月乌", "觜火猴", "参水猿", "井木犴", "鬼金羊", "柳土獐", "星日马", "张月鹿", "翼火蛇", "轸水蚓"};
    /**
     * getXingXiu treats a mansion as lucky when its first character appears in this string.
     */
    private static final String XING_XIU_LUCKY = "角房尾箕斗室壁娄胃毕参井张轸";

    private AlmanacQuery() {
    }

    private static int cycle(int index) {
        // Java's % keeps the sign, so adding 60 before the second % brings negative input into
        // range: cycle(-1) = 59 and cycle(61) = 1.
        return ((index % 60) + 60) % 60;
    }

    private static int stem(int index) {
        return cycle(index) % 10;
    }

    private static int branch(int index) {
        return cycle(index) % 12;
    }

    /** The branch where 青龙 starts when the given branch rules: 子午 申, 丑未 戌, 寅申 子, … */
    private static int greenDragonStart(int rulingBranch) {
        // Worked examples: 子 (0) gives (0 + 8) % 12 = 8, which is 申; 丑 (1) gives 10, which is 戌; 寅
        // (2) gives (4 + 8) % 12 = 0, which is 子. Because % 6 is taken first, opposite branches
        // such as 子 and 午 share a start.
        return ((rulingBranch % 6) * 2 + 8) % 12;
    }

    /** 吉 or 凶 for each of the twelve hours 子 … 亥 of a day, by the hour's god (黄道 or 黑道). */
    public static String getShiChenLuck(int dayCycle) {
        int start = greenDragonStart(branch(dayCycle));
        StringBuilder luck = new StringBuilder(12);
        for (int hour = 0; hour < 12; hour++) {
            // An hour's god is its distance from the start branch. For a 子 day the start is 8, so
            // hour 8 gets god 0 (青龙, 吉), and hour 0 gets (0 − 8 + 12) % 12 = 4 (金匮, also 吉).
            luck.append(YELLOW_PATH[(hour - start + 12) % 12] ? "吉" : "凶");
        }
        return luck.toString();
    }

    public static String getDayHourLuck(int julianDay) {
        return getShiChenLuck(julianDay);
    }

    public static String getCaiShen(int dayCycle) {
        return CAI_SHEN[stem(dayCycle)];
    }

    public static String getFuShen(int dayCycle) {
        return FU_SHEN[stem(dayCycle)];
    }

    public static String getXiShen(int dayCycle) {
        return XI_SHEN[stem(dayCycle)];
    }

    public static String getShengMen(int dayCycle) {
        // Moves one of the eight directions for each step of the cycle index, and index 0 gives
        // 东北.
        return EIGHT_DIRECTIONS[cycle(dayCycle) % 8];
    }

    /** The god ruling the day, by the month's branch, and whether it is a 黄道 or 黑道 day. */
    public static String getHuangDao(int monthCycle, int dayCycle) {
        // The day's branch is counted from the month's 青龙 start. For a 寅 month (branch 2) the
        // start is 0, so a 子 day is god 0, which gives 青龙(黄道日).
        int god = (branch(dayCycle) - greenDragonStart(branch(monthCycle)) + 12) % 12;
        return TWELVE_GODS[god] + (YELLOW_PATH[god] ? "(黄道日)" : "(黑道日)");
    }

    /** The animal and the sixty-cycle day that clash with this day, e.g. 冲马(庚午). */
    public static String getChong(int dayCycle) {
        // Adding 6 to both stem and branch keeps their parity equal, so the result is always a
        // real sixty-cycle pair. Day 0 (甲子) gives stem 6 and branch 6, which is 庚午.
        int s = (stem(dayCycle) + 6) % 10;
        int b = (branch(dayCycle) + 6) % 12;
        return "冲" + ZODIAC[b] + "(" + STEMS[s] + BRANCHES[b] + ")";
    }

    public static String getSha(int dayCycle) {
        return "煞" + SHA[branch(dayCycle)];
    }

    /** The day's 纳音 and its 建除 officer for the lunar month, e.g. 海中金 建执位. */
    public static String getWuXing(int lunarMonth, int dayCycle) {
        // Lunar month 1 maps to branch 2 (寅), month 11 to 0 and month 12 to 1, and the day whose
        // branch equals the month's is 建. For month 1 and cycle 0: NA_YIN[0] is 海中金 and (0 − 2 +
        // 12) % 12 = 10 is 开, giving 海中金 开执位.
        int monthBranch = (lunarMonth + 1) % 12;
        return NA_YIN[cycle(dayCycle) / 2] + " " + JIAN_CHU[(branch(dayCycle) - monthBranch + 12) % 12] + "执位";
    }

    public static String getTaiShen(int dayCycle) {
        // Stems repeat every five and branches every six. Cycle 0 gives 占门碓, and cycle 5 gives
        // stem 0 and branch 5, which is 占门床.
        return "占" + TAI_SHEN_STEM[stem(dayCycle) % 5] + TAI_SHEN_BRANCH[branch(dayCycle) % 6];
    }

    public static String getPengZu(int dayCycle) {
        return PENG_ZU_STEM[stem(dayCycle)] + " " + PENG_ZU_BRANCH[branch(dayCycle)];
    }

    /** The day's lunar mansion and its luck, as 角木蛟-吉. */
    public static String getXingXiu(Calendar calendar) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the time fields, so the result is midnight UTC of the caller's calendar
        // date whatever time zone the caller used.
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // floorDiv rounds toward minus infinity, so a moment before the epoch still falls on the
        // right whole day: −1 ms gives day −1, not 0. Adding 2440588 turns the epoch day count
        // into a Julian day number.
        long julianDayNumber = Math.floorDiv(utc.getTimeInMillis(), 86400000L) + 2440588L;
        String mansion = XING_XIU[(int) ((julianDayNumber + 11) % 28)];
        return mansion + "-" + (XING_XIU_LUCKY.indexOf(mansion.charAt(0)) >= 0 ? "吉" : "凶");
    }

    /** The clash of the hour: the animal, and with withGanZhi its sixty-cycle hour, e.g. 冲马(庚午). */
    public static String getHourStem(int hourCycle, boolean withGanZhi) {
        int s = (stem(hourCycle) + 6) % 10;
        int b = (branch(hourCycle) + 6) % 12;
        // Uses the same clash rule as getChong, applied to an hour's index.
        return "冲" + ZODIAC[b] + (withGanZhi ? "(" + STEMS[s] + BRANCHES[b] + ")" : "");
    }

    public static String getHourBranch(int hourCycle) {
        return getSha(hourCycle);
    }

    public static String getCaishenDirection(int hourCycle) {
        return CAI_SHEN[stem(hourCycle)];
    }

    public static String getFushenDirection(int hourCycle) {
        return FU_SHEN[stem(hourCycle)];
    }

    public static String getShengmenDirection(int hourCycle) {
        return EIGHT_DIRECTIONS[cycle(hourCycle) % 8];
    }

    public static String getXishenDirection(int hourCycle) {
        return XI_SHEN[stem(hourCycle)];
    }
}
