#!/usr/bin/env python3
"""Writes the seed data in res/raw from the traditional rules and public calendar facts below.

Run from the repository root: python3 build/seed/make_raw.py
"""
import json, math, os, datetime

RAW = 'src/main/res/raw'
STEMS = '甲乙丙丁戊己庚辛壬癸'
BRANCHES = '子丑寅卯辰巳午未申酉戌亥'


def dump(name, data):
    with open(os.path.join(RAW, name), 'w', encoding='utf-8') as f:
        json.dump(data, f, ensure_ascii=False, separators=(',', ':'))


# --- the sun's apparent longitude (low precision) and the Beijing date it reaches a longitude
def sun_longitude(jd):
    t = (jd - 2451545.0) / 36525
    l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t
    m = math.radians(357.52911 + 35999.05029 * t - 0.0001537 * t * t)
    c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * math.sin(m) + (0.019993 - 0.000101 * t) * math.sin(2 * m) + 0.000289 * math.sin(3 * m)
    lam = l0 + c - 0.00569 - 0.00478 * math.sin(math.radians(125.04 - 1934.136 * t))
    return lam % 360

def term_date(year, target, month, day):
    jd = datetime.date(year, month, day).toordinal() + 1721424.5
    for _ in range(50):
        diff = (target - sun_longitude(jd) + 180) % 360 - 180
        jd += diff * 365.2422 / 360
        if abs(diff) < 1e-7:
            break
    beijing = jd - 64 / 86400 + 8 / 24 + 0.5
    return datetime.date.fromordinal(int(math.floor(beijing)) - 1721425)

def day_cycle(d):
    return (d - datetime.date(1900, 1, 1)).days + 10

# --- festivals: fixed Gregorian (dateType 0), lunar (dateType 1), Buddhist (type 2), solar terms (type 3)
def fest(fid, month, day, prio, name, short, date_type, ftype, start=0, end=0):
    return {'festivalId': fid, 'month': month, 'day': day, 'priority': prio, 'name': name, 'shortName': short,
            'startYear': start, 'endYear': end, 'dateType': date_type, 'type': ftype}

festivals = [
    fest(1, 1, 1, 90, '元旦', '元旦', 0, 0), fest(2, 2, 14, 50, '情人节', '情人节', 0, 0),
    fest(3, 3, 8, 60, '妇女节', '妇女节', 0, 0, 1924), fest(4, 3, 12, 30, '植树节', '植树节', 0, 0, 1979),
    fest(5, 4, 1, 30, '愚人节', '愚人节', 0, 0), fest(6, 5, 1, 90, '劳动节', '劳动节', 0, 0, 1890),
    fest(7, 5, 4, 60, '青年节', '青年节', 0, 0, 1939), fest(8, 6, 1, 60, '儿童节', '儿童节', 0, 0, 1950),
    fest(9, 7, 1, 60, '建党节', '建党节', 0, 0, 1941), fest(10, 8, 1, 60, '建军节', '建军节', 0, 0, 1933),
    fest(11, 9, 10, 50, '教师节', '教师节', 0, 0, 1985), fest(12, 10, 1, 95, '国庆节', '国庆节', 0, 0, 1949),
    fest(13, 12, 24, 30, '平安夜', '平安夜', 0, 0), fest(14, 12, 25, 50, '圣诞节', '圣诞节', 0, 0),
    fest(31, 1, 1, 100, '春节', '春节', 1, 0), fest(32, 1, 15, 80, '元宵节', '元宵节', 1, 0),
    fest(33, 2, 2, 40, '龙抬头', '龙抬头', 1, 0), fest(34, 5, 5, 90, '端午节', '端午节', 1, 0),
    fest(35, 7, 7, 70, '七夕节', '七夕', 1, 0), fest(36, 7, 15, 60, '中元节', '中元节', 1, 0),
    fest(37, 8, 15, 95, '中秋节', '中秋节', 1, 0), fest(38, 9, 9, 70, '重阳节', '重阳节', 1, 0),
    fest(39, 12, 8, 60, '腊八节', '腊八节', 1, 0), fest(40, 12, 23, 50, '北方小年', '小年', 1, 0),
    fest(61, 2, 19, 20, '观世音菩萨圣诞', '观音诞', 1, 2), fest(62, 4, 8, 20, '释迦牟尼佛圣诞', '佛诞', 1, 2),
    fest(63, 7, 30, 20, '地藏王菩萨圣诞', '地藏诞', 1, 2), fest(64, 11, 17, 20, '阿弥陀佛圣诞', '弥陀诞', 1, 2),
]
TERMS = ['立春', '雨水', '惊蛰', '春分', '清明', '谷雨', '立夏', '小满', '芒种', '夏至', '小暑', '大暑',
         '立秋', '处暑', '白露', '秋分', '寒露', '霜降', '立冬', '小雪', '大雪', '冬至', '小寒', '大寒']
for i, t in enumerate(TERMS):
    # solar terms move from year to year: they are found by computation, never by a fixed date
    festivals.append(fest(1001 + i, 0, 0, 60, t, t, 0, 3))
dump('festival', festivals)

# --- festival details: one card list a festival
TERM_NOTES = {
    '立春': '二十四节气之首，太阳到达黄经315度，标志着春季的开始。', '雨水': '太阳到达黄经330度，降雨开始增多。',
    '惊蛰': '太阳到达黄经345度，春雷始鸣，蛰伏的动物开始苏醒。', '春分': '太阳到达黄经0度，昼夜几乎等长。',
    '清明': '太阳到达黄经15度，天气清朗，有扫墓祭祖、踏青的习俗。', '谷雨': '太阳到达黄经30度，雨生百谷。',
    '立夏': '太阳到达黄经45度，夏季的开始。', '小满': '太阳到达黄经60度，夏熟作物籽粒开始饱满。',
    '芒种': '太阳到达黄经75度，有芒的麦子快收，有芒的稻子可种。', '夏至': '太阳到达黄经90度，北半球白昼最长。',
    '小暑': '太阳到达黄经105度，天气开始炎热。', '大暑': '太阳到达黄经120度，一年中最热的时期。',
    '立秋': '太阳到达黄经135度，秋季的开始。', '处暑': '太阳到达黄经150度，炎热的暑天结束。',
    '白露': '太阳到达黄经165度，天气转凉，露凝而白。', '秋分': '太阳到达黄经180度，昼夜几乎等长。',
    '寒露': '太阳到达黄经195度，气温更低，露水将凝。', '霜降': '太阳到达黄经210度，开始出现霜。',
    '立冬': '太阳到达黄经225度，冬季的开始。', '小雪': '太阳到达黄经240度，开始降雪。',
    '大雪': '太阳到达黄经255度，降雪增多。', '冬至': '太阳到达黄经270度，北半球白昼最短，有吃饺子、汤圆的习俗。',
    '小寒': '太阳到达黄经285度，天气寒冷。', '大寒': '太阳到达黄经300度，一年中最冷的时期。',
}
def term_days(index):
    """The earliest and latest Gregorian day of a term over 1950-2050, e.g. (2, 3, 5) for 立春."""
    target = (315 + 15 * index) % 360
    month = (index + 2) // 2 % 12 + 1
    found = [term_date(year, target, month, 6 if index % 2 == 0 else 21) for year in range(1950, 2051)]
    return month, min(d.day for d in found), max(d.day for d in found)


def term_details():
    out = []
    for i, t in enumerate(TERMS):
        month, first, last = term_days(i)
        show = '公历%d月%d日至%d日' % (month, first, last)
        out.append({'festivalId': 1001 + i, 'name': t, 'showDate': show,
                    'displayCardList': [{'title': '节气简介', 'detail': TERM_NOTES[t]},
                                        {'title': '日期', 'detail': '每年' + show + '之间，太阳到达该黄经度数的那一天。'}]})
    return out


FEST_NOTES = {
    1: ('元旦', '公历1月1日', '新年的第一天，1949年起定为法定节日。'),
    2: ('情人节', '公历2月14日', '西方的传统节日，恋人之间互赠鲜花、巧克力和贺卡。'),
    3: ('妇女节', '公历3月8日', '国际劳动妇女节，庆祝妇女在各领域作出的贡献。'),
    4: ('植树节', '公历3月12日', '1979年定为植树节，倡导全民植树造林。'),
    5: ('愚人节', '公历4月1日', '西方民间节日，人们在这天互相开无伤大雅的玩笑。'),
    6: ('劳动节', '公历5月1日', '国际劳动节，纪念劳动者争取八小时工作制的斗争。'),
    7: ('青年节', '公历5月4日', '纪念1919年的五四运动。'),
    8: ('儿童节', '公历6月1日', '国际儿童节，保障儿童的权利。'),
    9: ('建党节', '公历7月1日', '中国共产党建党纪念日。'),
    10: ('建军节', '公历8月1日', '中国人民解放军建军纪念日，纪念1927年的南昌起义。'),
    11: ('教师节', '公历9月10日', '1985年起定为教师节，尊师重教。'),
    12: ('国庆节', '公历10月1日', '纪念1949年10月1日中华人民共和国成立。'),
    13: ('平安夜', '公历12月24日', '圣诞节前夜，人们装饰圣诞树、互赠平安果。'),
    14: ('圣诞节', '公历12月25日', '西方传统节日，纪念耶稣诞生，有互赠礼物的习俗。'),
    31: ('春节', '农历正月初一', '农历新年，有贴春联、守岁、拜年、放鞭炮等习俗。'),
    32: ('元宵节', '农历正月十五', '新年第一个月圆之夜，有赏花灯、吃元宵、猜灯谜的习俗。'),
    33: ('龙抬头', '农历二月初二', '春耕开始的日子，有剃龙头、吃春饼的习俗。'),
    34: ('端午节', '农历五月初五', '有赛龙舟、吃粽子、挂艾草的习俗，相传纪念屈原。'),
    35: ('七夕节', '农历七月初七', '源自牛郎织女的传说，又称乞巧节。'),
    36: ('中元节', '农历七月十五', '祭祀祖先、追思先人的节日，民间有放河灯的习俗。'),
    37: ('中秋节', '农历八月十五', '月圆之夜，有赏月、吃月饼、团圆的习俗。'),
    38: ('重阳节', '农历九月初九', '有登高、赏菊、敬老的习俗。'),
    39: ('腊八节', '农历腊月初八', '有喝腊八粥的习俗。'),
    40: ('北方小年', '农历腊月廿三', '北方的小年，有祭灶、扫尘的习俗。'),
    61: ('观世音菩萨圣诞', '农历二月十九', '佛教纪念观世音菩萨诞辰的日子。'),
    62: ('释迦牟尼佛圣诞', '农历四月初八', '佛教纪念释迦牟尼佛诞生的日子，又称浴佛节。'),
    63: ('地藏王菩萨圣诞', '农历七月三十', '佛教纪念地藏王菩萨诞辰的日子。'),
    64: ('阿弥陀佛圣诞', '农历十一月十七', '佛教纪念阿弥陀佛诞辰的日子。'),
    # festivals that the app computes each year
    97: ('感恩节', '11月第四个星期四', '北美的传统节日，家人团聚，感谢一年的收获。'),
    102: ('除夕', '农历年的最后一天', '一年的最后一晚，有守岁、吃年夜饭、贴春联的习俗。'),
    103: ('父亲节', '6月第三个星期日', '感谢父亲的节日。'),
    104: ('母亲节', '5月第二个星期日', '感谢母亲的节日。'),
    153: ('寒食节', '清明节前一天', '禁烟火、吃冷食，纪念介子推。'),
}


def festival_details(notes):
    return [{'festivalId': fid, 'name': name, 'showDate': show,
             'displayCardList': [{'title': name + '简介', 'detail': note}, {'title': '日期', 'detail': show}]}
            for fid, (name, show, note) in notes.items()]


details = term_details() + festival_details(FEST_NOTES)
dump('festivaldetail', details)

# --- official holidays (status 1 holiday, 0 working day), as the State Council announced them
def days(year, month, first, last=None):
    return [(month, d) for d in range(first, (last or first) + 1)]
HOLIDAYS = {
    2024: {1: days(2024, 1, 1) + days(2024, 2, 10, 17) + days(2024, 4, 4, 6) + days(2024, 5, 1, 5) + days(2024, 6, 8, 10)
              + days(2024, 9, 15, 17) + days(2024, 10, 1, 7),
           0: [(2, 4), (2, 18), (4, 7), (4, 28), (5, 11), (9, 14), (9, 29), (10, 12)]},
    2025: {1: days(2025, 1, 1) + days(2025, 1, 28, 31) + days(2025, 2, 1, 4) + days(2025, 4, 4, 6) + days(2025, 5, 1, 5)
              + days(2025, 5, 31) + days(2025, 6, 1, 2) + days(2025, 10, 1, 8),
           0: [(1, 26), (2, 8), (4, 27), (9, 28), (10, 11)]},
}
holidays = []
for year, kinds in sorted(HOLIDAYS.items()):
    items = [{'month': m, 'day': d, 'status': status} for status, ds in kinds.items() for m, d in ds]
    items.sort(key=lambda x: (x['month'], x['day']))
    holidays.append({'year': year, 'items': items})
dump('holiday', holidays)

# --- day 宜/忌 by the twelve officers (建除十二神). The app reads the table at
# (julianDay - (monthIndex - 2) % 12) % 12, which is the day's officer plus two, so the key is
# %02d%02d of (officer + 2, day 干支).
OFFICERS = [
    ('祭祀.祈福.出行.会亲友.上任.赴任', '动土.开仓.掘井.安葬'),          # 建
    ('祭祀.祈福.扫舍.求医.沐浴.除服.探病.针灸.入殓', '嫁娶.出行.移徙'),  # 除
    ('祭祀.祈福.嫁娶.开市.交易.纳财.栽种.出货财.置产.造仓', '上任.求医.安葬'),  # 满
    ('祭祀.修饰垣墙.平治道涂.补垣.作灶', '嫁娶.开市.栽种.出行'),         # 平
    ('祭祀.祈福.嫁娶.入宅.纳采.订盟.立券.纳婿.盖屋.作梁.上梁.安香', '出行.求医.诉讼'),  # 定
    ('祭祀.捕捉.纳采.立券.交易', '出行.移徙.开市.入宅'),           # 执
    ('求医.破屋.坏垣.治病.针灸', '嫁娶.开市.出行.动土.入宅.安葬'),    # 破
    ('祭祀.祈福.安床.纳畜', '登高.出行.嫁娶.动土'),                # 危
    ('嫁娶.开市.入学.入宅.出行.纳财.交易.理发.会亲友.纳婿.赴任.出货财.盖屋.作灶.上梁.安香', '诉讼.安葬'),  # 成
    ('纳财.捕捉.纳畜.栽种.交易.置产.造仓', '出行.安葬.开市.嫁娶'),     # 收
    ('开市.入学.出行.嫁娶.纳采.开光.理发.习艺.求嗣.纳婿.赴任.作梁.上梁', '安葬.破土.伐木'),  # 开
    ('筑堤.补垣.塞穴.安葬.修坟.入殓.行丧', '开市.出行.求医.嫁娶.动土.开渠'),  # 闭
]
huangli = {}
for officer in range(12):
    for gz in range(60):
        yi, ji = OFFICERS[officer]
        huangli['%02d%02d' % ((officer + 2) % 12, gz)] = {'Y': yi, 'J': ji}
dump('huangli', huangli)

# --- hour 宜/忌: 黄道 hours suit most things, 黑道 hours few; the hour that clashes with the day avoids all
YELLOW = [True, True, False, False, True, True, False, True, False, False, True, False]
hours = {}
for sc in range(12):
    for gz in range(60):
        day_branch = gz % 12
        start = ((day_branch % 6) * 2 + 8) % 12
        if (sc - day_branch) % 12 == 6:
            yi, ji = '', '诸事不宜'
        elif YELLOW[(sc - start) % 12]:
            yi, ji = '祭祀.祈福.出行.嫁娶.会亲友.开市.交易', '诉讼.争执'
        else:
            yi, ji = '祭祀', '出行.嫁娶.开市.动土.安葬'
        hours['%02d%02d' % (sc, gz)] = {'Y': yi, 'J': ji}
dump('huanglihours', hours)

# --- explanations of the almanac's words
TRANS = {
    '祭祀': '祭祀祖先或神明。', '祈福': '祈求神明降福或设醮还愿。', '出行': '外出旅行、远行。', '会亲友': '拜访亲友、聚会。',
    '上任': '就职上任。', '动土': '建筑时第一次动用锄头挖土。', '开仓': '开启仓库、出货。', '掘井': '开凿水井。',
    '安葬': '举行埋葬仪式。', '扫舍': '打扫住所。', '求医': '求医治病。', '沐浴': '洁身沐浴。', '除服': '脱下丧服。',
    '嫁娶': '男娶女嫁，举行结婚大典。', '移徙': '搬家迁移住所。', '开市': '开业、开张做生意。', '交易': '订立契约、买卖。',
    '纳财': '收取财物、置产。', '栽种': '种植植物。', '修饰垣墙': '修补墙垣。', '平治道涂': '铺平道路。', '补垣': '修补墙垣。',
    '入宅': '迁入新居。', '纳采': '缔结婚姻的仪式，受授聘金。', '订盟': '订立各种契约。', '立券': '订立契约、合同。',
    '诉讼': '提起诉讼、打官司。', '捕捉': '捕捉生物、捕鱼。', '破屋': '拆除房屋。', '坏垣': '拆除墙垣。', '治病': '治疗疾病。',
    '安床': '安置床铺。', '纳畜': '买入家畜。', '登高': '登上高处。', '入学': '入学、拜师学艺。', '理发': '剪发、剃头。',
    '开光': '佛像塑成后供奉上位的仪式。', '习艺': '学习技艺。', '求嗣': '祈求子嗣。', '破土': '埋葬时开挖土地。',
    '伐木': '砍伐树木。', '筑堤': '修筑堤防。', '塞穴': '堵塞洞穴。', '修坟': '修整坟墓。', '开渠': '开挖沟渠。',
    '争执': '与人争论。', '诸事不宜': '这一时辰做任何事都不适宜。',
    '纳婿': '男方入赘女家。', '探病': '探望病人。', '针灸': '以针刺、艾灸治病。', '出货财': '出售货物、放出钱财。',
    '赴任': '前往任所就职。', '置产': '购置田地房产。', '盖屋': '建造房屋、盖上屋顶。', '作灶': '修造炉灶。',
    '造仓': '建造仓库。', '作梁': '制作房屋的横梁。', '上梁': '安装房屋的主梁。', '入殓': '将遗体放入棺材。',
    '安香': '安放祖先或神明的香炉、神位。', '行丧': '举行丧礼。',
    '黄道': '值日的神：青龙、明堂、金匮、天德、玉堂、司命为黄道吉神，其日诸事皆宜；其余为黑道凶神。',
    '冲煞': '当日地支与生肖地支相冲，该生肖的人当日宜谨慎；煞指当日凶神所在的方位。',
    '五行': '当日干支的纳音五行，以及建除十二神中值日的一位。',
    '胎神': '胎神每日所在的位置，旧俗认为孕妇宜避免触动该处。',
    '彭祖': '彭祖百忌，按当日天干地支列出当天不宜做的事。',
    '星宿': '二十八宿每日轮值一宿，各宿有吉凶。',
}
dump('huanglitrans', [{'key': k, 'value': v} for k, v in TRANS.items()])

# --- plum rain: 入梅 is the first 丙 day after 芒种, 出梅 the first 未 day after 小暑 (Beijing time)
plum = {}
for year in range(1901, 2100):
    d = term_date(year, 75, 6, 6)
    while day_cycle(d) % 10 != 2:      # 丙
        d += datetime.timedelta(days=1)
    plum[d.strftime('%Y%m%d')] = '入梅'
    d = term_date(year, 105, 7, 7)
    while day_cycle(d) % 12 != 7:      # 未
        d += datetime.timedelta(days=1)
    plum[d.strftime('%Y%m%d')] = '出梅'
dump('plumrain', plum)

# --- the content server stand-in (stubs/server-data): the app replaces its festival and detail tables
# with what the server sends, so the server sends the seed's full lists with its own additions and
# changes on top
SERVER = 'stubs/server-data'
SERVER_FESTIVALS = [fest(15, 4, 23, 30, '世界读书日', '读书日', 0, 0, 1995)]
SERVER_NOTES = {
    15: ('世界读书日', '公历4月23日', '联合国教科文组织1995年设立，倡导阅读、写作和保护版权。'),
}
SERVER_DETAILS = {
    31: [{'title': '春节简介', 'detail': '春节是农历新年，是中国最隆重的传统节日。'},
         {'title': '习俗', 'detail': '贴春联、守岁、拜年、放鞭炮、吃饺子。'}],
    37: [{'title': '中秋节简介', 'detail': '中秋节月圆人团圆，有赏月、吃月饼的习俗。'}],
}


def merged(seed, extra, key='festivalId'):
    by_id = {item[key]: item for item in seed}
    by_id.update({item[key]: item for item in extra})
    return list(by_id.values())


def write_sections(name, sections):
    """One section a line, or one list item a line, as the files are laid out."""
    lines = []
    for key, section in sections.items():
        data = section.get('data')
        if isinstance(data, list):
            head = {k: v for k, v in section.items() if k != 'data'}
            items = ',\n'.join('    ' + json.dumps(item, ensure_ascii=False) for item in data)
            text = json.dumps(head, ensure_ascii=False)[:-1] + ', "data": [\n' + items + '\n  ]}'
        else:
            text = json.dumps(section, ensure_ascii=False)
        lines.append('  %s: %s' % (json.dumps(key, ensure_ascii=False), text))
    with open(os.path.join(SERVER, name), 'w', encoding='utf-8') as f:
        f.write('{\n' + ',\n'.join(lines) + '\n}\n')


tab = json.load(open(os.path.join(SERVER, 'calendartab.json'), encoding='utf-8'))
tab['cardCalendar.festivalAll']['data'] = merged(festivals, SERVER_FESTIVALS)
write_sections('calendartab.json', tab)
detail = json.load(open(os.path.join(SERVER, 'festivaldetail.json'), encoding='utf-8'))
server_details = [dict(d, displayCardList=SERVER_DETAILS.get(d['festivalId'], d['displayCardList']))
                  for d in details + festival_details(SERVER_NOTES)]
detail['festivalDetail']['data'] = server_details
write_sections('festivaldetail.json', detail)
