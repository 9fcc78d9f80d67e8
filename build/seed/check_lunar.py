#!/usr/bin/env python3
"""Checks the lunar month table in LunarUtil.java against new moons from an ephemeris.

A lunar month starts on the day, in UTC+8, that holds the new moon. This reads the Moon's
longitude less the Sun's at each midnight of UTC+8 from Debian's swetest (Swiss Ephemeris,
`apt-get install swetest`), finds the day of each new moon from 1900 to 2101, and compares it
with the month starts that LUNAR_INFO gives from 1900-01-31 on. With --fix it writes the month
lengths that the new moons give (the leap months stay where they are) back into the table.

Run from the repository root: python3 build/seed/check_lunar.py [--fix]
"""
import datetime, re, subprocess, sys

JAVA = 'src/main/java/com/sylevia/database/lunar/LunarUtil.java'
BASE = datetime.date(1900, 1, 31)


def elongations():
    """(date, Moon less Sun in degrees at that date's 00:00 UTC+8), day by day from 1900-01-01."""
    out = []
    for start in ('31.12.1899', '31.12.1999'):
        text = subprocess.run(['swetest', '-b' + start, '-ut16:00', '-n36525', '-s1', '-p1', '-d0',
                               '-fTl', '-head'], capture_output=True, text=True, check=True).stdout
        for line in text.splitlines():
            m = re.match(r'(\d+)\.(\d+)\.(\d+) 16:00:00 UT\s+(-?[\d.]+)', line)
            if m:
                day = datetime.date(int(m.group(3)), int(m.group(2)), int(m.group(1))) + datetime.timedelta(days=1)
                out.append((day, float(m.group(4))))
    return sorted(dict(out).items())


def new_moon_days():
    days, values = [], elongations()
    for (d0, e0), (d1, e1) in zip(values, values[1:]):
        if e0 < 0 <= e1 and e1 - e0 < 30:
            days.append(d0)
    return days


def read_table():
    text = open(JAVA, encoding='utf-8').read()
    body = re.search(r'LUNAR_INFO = new int\[\]\{(.*?)\};', text, re.S)
    return text, body, [int(x, 16) for x in re.findall(r'0x[0-9a-f]+', body.group(1))]


def months(info):
    """(year, month, leap, days) of each lunar month from 1900 on, as LunarCalendar reads the table."""
    out = []
    for i, code in enumerate(info[:-1]):
        leap = code & 0xF if code & 0xF != 0xF else 0
        for m in range(1, 13):
            out.append((1900 + i, m, False, 30 if code & (0x10000 >> m) else 29))
            if m == leap:
                out.append((1900 + i, m, True, 30 if info[i + 1] & 0xF == 0xF else 29))
    return out


def main():
    text, body, info = read_table()
    moons = new_moon_days()
    first = moons.index(BASE)
    table = months(info)
    start, wrong = BASE, []
    for k, (year, month, leap, length) in enumerate(table):
        if first + k + 1 >= len(moons):
            break
        true_start, true_length = moons[first + k], (moons[first + k + 1] - moons[first + k]).days
        if start != true_start:
            wrong.append((year, month, leap, start, true_start))
        if length != true_length:
            if leap:
                info[year - 1900 + 1] = (info[year - 1900 + 1] & ~0xF) | (0xF if true_length == 30 else 0)
            else:
                info[year - 1900] ^= 0x10000 >> month
        start += datetime.timedelta(days=length)
    for year, month, leap, was, now in wrong:
        print('%d %s%d月: table %s, new moon %s' % (year, '闰' if leap else '', month, was, now))
    print('%d month starts differ' % len(wrong))
    if '--fix' in sys.argv and wrong:
        rows = [', '.join('0x%04x' % v for v in info[i:i + 10]) for i in range(0, len(info), 10)]
        new_body = '\n' + ',\n'.join(' ' * 12 + r for r in rows) + '\n    '
        open(JAVA, 'w', encoding='utf-8').write(text[:body.start(1)] + new_body + text[body.end(1):])
        print('table written')


main()
