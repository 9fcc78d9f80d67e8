#!/usr/bin/env python3
"""Pins in res/values/public.xml every resource that a hand-kept number names and res/ or an AAR defines:
the layouts, mipmaps and raw files of com.sylevia.R, and the strings of base/StringResources and
epermission/ResourceIds. Run from the repository root, after a build, when such a resource comes in."""
import glob, os, re

SRC = 'src/main/java/com/sylevia/'
RES = 'src/main/res/'
PUBLIC = RES + 'values/public.xml'


def defined(kind):
    """Resources of this kind in res/ and, once the build has unpacked them, in the AARs' res/."""
    names = set()
    roots = [RES] + sorted(glob.glob('target/aar/*/res/'))
    for root in roots:
        for folder in os.listdir(root):
            if folder.split('-')[0] == kind:
                names |= {f.split('.')[0] for f in os.listdir(root + folder)}
    return names


def strings():
    names = set()
    for f in os.listdir(RES + 'values'):
        names |= set(re.findall(r'<string name="(\w+)"', open(RES + 'values/' + f, encoding='utf-8').read()))
    return names


wanted = {}
r = open(SRC + 'R.java').read()
for kind in ('layout', 'mipmap', 'raw'):
    block = re.search(r'class %s \{(.*?)\n    \}' % kind, r, re.S).group(1)
    for name, num in re.findall(r'int (\w+) = (\d+);', block):
        if name in defined(kind):
            wanted[(kind, name)] = int(num)
for f in ('base/StringResources.java', 'epermission/ResourceIds.java'):
    text = open(SRC + f).read()
    for name, num in re.findall(r'\b(\w+)\s*=\s*(\d{10});', text):
        if name in strings():
            wanted[('string', name)] = int(num)

text = open(PUBLIC, encoding='utf-8').read()
have = set(re.findall(r'type="(\w+)" name="(\w+)"', text))
lines = ['    <public type="%s" name="%s" id="0x%08x" />' % (k, n, v)
         for (k, n), v in sorted(wanted.items(), key=lambda x: x[1]) if (k, n) not in have]
if lines:
    text = text.replace('    <public type="id"', '\n'.join(lines) + '\n    <public type="id"', 1)
    open(PUBLIC, 'w', encoding='utf-8').write(text)
print('pinned', len(lines))
