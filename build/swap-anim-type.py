#!/usr/bin/env python3
"""Gives anim the type id 0x01 in the built resource table, as GleeResources expects (rotate_anim is 0x7f01000a).

aapt (version 1) refuses to pin any type but attr to 0x01, so public.xml pins anim to 0x02 and this script swaps
the two ids afterwards: the id byte of every typeSpec and type chunk, and the first two names of the package's
type string pool ("attr" and "anim", of the same length). It also swaps them in the generated R.java.
Usage: swap-anim-type.py <resource apk> <R.java>
"""
import re, struct, sys, zipfile

def swap_table(data):
    data = bytearray(data)
    _, header_size, _ = struct.unpack_from('<HHI', data, 0)
    pos = header_size
    while pos < len(data):
        ctype, hsize, size = struct.unpack_from('<HHI', data, pos)
        if ctype == 0x0200:  # package
            type_strings = struct.unpack_from('<I', data, pos + 268)[0]
            pool = pos + type_strings
            _, pool_hsize, _, count, _, flags, strings_start = struct.unpack_from('<HHIIIII', data, pool)
            offsets = struct.unpack_from('<%dI' % count, data, pool + pool_hsize)
            names = []
            for off in offsets[:2]:
                start = pool + strings_start + off
                if flags & 0x100:  # UTF-8: char count, byte count, bytes
                    length = data[start + 1]
                    names.append((start + 2, length))
                else:  # UTF-16: char count, chars
                    length = struct.unpack_from('<H', data, start)[0] * 2
                    names.append((start + 2, length))
            (a, la), (b, lb) = names
            first, second = bytes(data[a:a + la]), bytes(data[b:b + lb])
            assert la == lb and first.replace(b'\0', b'') == b'attr' and second.replace(b'\0', b'') == b'anim'
            data[a:a + la], data[b:b + lb] = second, first
            inner = pos + hsize
            while inner < pos + size:
                itype, _, isize = struct.unpack_from('<HHI', data, inner)
                if itype in (0x0201, 0x0202) and data[inner + 8] in (1, 2):
                    data[inner + 8] = 3 - data[inner + 8]
                inner += isize
        pos += size
    return bytes(data)

def main(apk, r_java):
    with zipfile.ZipFile(apk) as z:
        entries = [(info, z.read(info.filename)) for info in z.infolist()]
    with zipfile.ZipFile(apk, 'w') as z:
        for info, content in entries:
            if info.filename == 'resources.arsc':
                content = swap_table(content)
            z.writestr(info, content)
    src = open(r_java).read()
    src = re.sub(r'class (anim|attr) \{[^}]*\}', lambda m: re.sub(r'0x7f0([12])', lambda n: '0x7f0' + str(3 - int(n.group(1))), m.group(0)), src)
    open(r_java, 'w').write(src)

if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
