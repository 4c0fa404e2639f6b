#!/usr/bin/env python3
"""Unzips each AAR (classes.jar, libs/*.jar) into target/classes and its res into target/aar-res/<name>,
rewritten into the forms Debian's aapt 1 reads. ARouter's classes name the old support library's
Fragment and ActivityCompat: its API and its annotation processor are pointed at androidx's here. The
WeChat SDK's classes (converted from dex) carry no stack map frames that their class version 51
requires: they are marked version 50, for which the JVM verifies such classes the old way."""
import io, os, re, shutil, sys, zipfile

target = sys.argv[1]
classes = os.path.join(target, 'classes')
res_out = os.path.join(target, 'aar-res')
shutil.rmtree(res_out, ignore_errors=True)
os.makedirs(classes, exist_ok=True)

SUPPORT = {b'android/support/v4/app/Fragment': b'androidx/fragment/app/Fragment',
           b'android/support/v4/app/ActivityCompat': b'androidx/core/app/ActivityCompat',
           b'android/support/v4/app/ActivityOptionsCompat': b'androidx/core/app/ActivityOptionsCompat'}
SUPPORT.update({old.replace(b'/', b'.'): new.replace(b'/', b'.') for old, new in SUPPORT.items()})


def rename(s):
    for old, new in SUPPORT.items():
        s = s.replace(old, new)
    return s


def patch_class(data):
    """Rewrites the support library's class names in a class file's constant pool."""
    if b'android/support/v4/app/' not in data and b'android.support.v4.app.' not in data:
        return data
    out = bytearray(data[:10])
    count = int.from_bytes(data[8:10], 'big')
    i, n = 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            length = int.from_bytes(data[i + 1:i + 3], 'big')
            s = rename(data[i + 3:i + 3 + length])
            out += bytes([1]) + len(s).to_bytes(2, 'big') + s
            i += 3 + length
        else:
            size = {7: 3, 8: 3, 16: 3, 19: 3, 20: 3, 3: 5, 4: 5, 9: 5, 10: 5, 11: 5, 12: 5, 17: 5, 18: 5, 15: 4, 5: 9, 6: 9}[tag]
            out += data[i:i + size]
            i += size
            if tag in (5, 6):
                n += 1
        n += 1
    return bytes(out + data[i:])


def without_frames(data):
    """Marks a class file of version 51 as version 50 (Java 6), which may lack stack map frames."""
    if int.from_bytes(data[6:8], 'big') == 51:
        return data[:6] + (50).to_bytes(2, 'big') + data[8:]
    return data


def extract_jar(data, patch, frameless=False):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith('/') or name.startswith('META-INF/') and not name.startswith('META-INF/services'):
                continue
            body = jar.read(name)
            if patch and name.endswith('.class'):
                body = patch_class(body)
            if frameless and name.endswith('.class'):
                body = without_frames(body)
            dest = os.path.join(classes, name)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            with open(dest, 'wb') as f:
                f.write(body)


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr [^>]*name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'(<attr )format="[^"]*"\s+(name="android:[^"]+")', r'\1\2', text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'\s*android:lStar="[^"]*"', '', text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', '', text)
    return text


def fix_layout(text):
    defined = set()
    def sub(m):
        name = m.group(2)
        if m.group(1) == '@+id/':
            defined.add(name)
            return m.group(0)
        if name in defined:
            return m.group(0)
        defined.add(name)
        return '@+id/' + name
    return re.sub(r'(@\+id/|@id/)([A-Za-z0-9_]+)', sub, text)


for aar in sorted(os.listdir(os.path.join(target, 'aars'))):
    if not aar.endswith('.aar'):
        continue
    name = aar[:-4]
    with zipfile.ZipFile(os.path.join(target, 'aars', aar)) as z:
        names = z.namelist()
        for entry in names:
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                extract_jar(z.read(entry), name.startswith('arouter'), name.startswith('wechat-sdk'))
        dest = os.path.join(res_out, name)
        os.makedirs(dest, exist_ok=True)
        for entry in names:
            if entry.startswith('res/') and not entry.endswith('/'):
                folder = entry.split('/')[1]
                if re.search(r'-v(3[1-9]|[4-9]\d)\b', folder):
                    continue
                body = z.read(entry)
                if entry.endswith('.xml'):
                    text = body.decode('utf-8')
                    text = fix_values(text) if folder.startswith('values') else fix_layout(fix_values(text))
                    body = text.encode('utf-8')
                path = os.path.join(dest, entry)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, 'wb') as f:
                    f.write(body)
        if 'R.txt' in names:
            with open(os.path.join(dest, 'R.txt'), 'wb') as f:
                f.write(z.read('R.txt'))
        manifest = z.read('AndroidManifest.xml').decode('utf-8')
        with open(os.path.join(dest, 'package'), 'w') as f:
            f.write(re.search(r'package="([^"]+)"', manifest).group(1))

# The annotation processor, patched the same way, as a jar that the build installs for kapt.
processor = os.path.join(target, 'processor')
with zipfile.ZipFile(os.path.join(processor, 'arouter-compiler-1.5.2.jar')) as jar, \
        zipfile.ZipFile(os.path.join(target, 'arouter-compiler-androidx.jar'), 'w') as out:
    for name in jar.namelist():
        body = jar.read(name)
        out.writestr(name, patch_class(body) if name.endswith('.class') else body)
