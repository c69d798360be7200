#!/usr/bin/env python3
"""Pins resource ids: for every name that src/main/res defines and an R piece
(src/main/java/com/ixnevel/merchant/R*.java) declares, writes its id to
res/values/public.xml and takes its line from the piece; a piece left with no
field is deleted. Arrays are not pinned (aapt v1 keeps type 1 for attr).
public.xml keeps the pins written before. Run from the project's root."""
import glob, os, re
import xml.etree.ElementTree as ET

RES = 'src/main/res'
PIECES = sorted(glob.glob('src/main/java/com/ixnevel/merchant/R*.java'))
PUBLIC = f'{RES}/values/public.xml'
FIELD = re.compile(r'^\s*public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);')
CLASS = re.compile(r'public static (?:final )?class (\w+)')

def defined():
    """(type, field name) -> resource name, for what the default res/ defines."""
    out = {}
    for f in glob.glob(f'{RES}/values/*.xml'):
        if f == PUBLIC:
            continue
        for e in ET.parse(f).getroot():
            name = e.get('name')
            if not name:
                continue
            t = {'string-array': 'array', 'integer-array': 'array', 'item': e.get('type')}.get(e.tag, e.tag)
            out[(t, name.replace('.', '_'))] = name
    for d in glob.glob(f'{RES}/*'):
        t = os.path.basename(d).split('-')[0]
        if t != 'values' and '-' not in os.path.basename(d):
            for f in glob.glob(f'{d}/*'):
                n = os.path.basename(f).split('.')[0]
                out[(t, n)] = n
    return out

pins = {}
if os.path.exists(PUBLIC):
    for e in ET.parse(PUBLIC).getroot():
        pins[(e.get('type'), e.get('name'))] = e.get('id')
have = defined()
for piece in PIECES:
    kept, typ, fields = [], None, 0
    for line in open(piece, encoding='utf-8').read().split('\n'):
        c = CLASS.search(line)
        if c and c.group(1) != 'R':
            typ = c.group(1)
        m = FIELD.match(line)
        if m and typ and (typ, m.group(1)) in have:
            if typ != 'array':
                pins[(typ, have[(typ, m.group(1))])] = '0x%08x' % int(m.group(2), 0)
            continue
        fields += bool(m)
        kept.append(line)
    if fields:
        open(piece, 'w', encoding='utf-8').write('\n'.join(kept))
    else:
        os.remove(piece)
with open(PUBLIC, 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n')
    f.write('<!-- The ids of the R pieces of the first commit, kept by aapt (build/pin-resources.py). -->\n<resources>\n')
    for (t, n), i in sorted(pins.items(), key=lambda kv: kv[1]):
        f.write(f'    <public type="{t}" name="{n}" id="{i}" />\n')
    f.write('</resources>\n')
print(len(pins), 'pins')
