#!/usr/bin/env python3
"""Build step before compiling: copies the sources, less the excluded ones, to target/src; runs
Debian's aapt over the manifest, the app's res and the AARs' res into R classes and the resource
package Robolectric reads; writes each AAR's R with the names in its R.txt and the app's values."""
import os, shutil, subprocess, sys

src, target, aar_res, packages, excluded = sys.argv[1:6]
excluded = {line.strip() for line in excluded.splitlines() if line.strip()}

java_in, java_out = os.path.join(src, 'main', 'java'), os.path.join(target, 'src')
shutil.rmtree(java_out, ignore_errors=True)
for folder, _, files in os.walk(java_in):
    for name in files:
        rel = os.path.relpath(os.path.join(folder, name), java_in)
        if rel not in excluded:
            os.makedirs(os.path.join(java_out, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(java_in, rel), os.path.join(java_out, rel))
missing = [e for e in excluded if not os.path.exists(os.path.join(java_in, e))]
if missing:
    sys.exit('excluded but not there: ' + ', '.join(missing))

gen, out = os.path.join(target, 'generated-sources', 'r'), os.path.join(target, 'aapt')
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
os.makedirs(out, exist_ok=True)
libs = sorted(d for d in os.listdir(aar_res) if os.path.isdir(os.path.join(aar_res, d, 'res')))
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--max-res-version', '30',
       '-M', os.path.join(src, 'main', 'AndroidManifest.xml'), '-S', os.path.join(src, 'main', 'res')]
for lib in libs:
    cmd += ['-S', os.path.join(aar_res, lib, 'res')]
assets = os.path.join(src, 'main', 'assets')
if os.path.isdir(assets):
    cmd += ['-A', assets]
cmd += ['-I', '/usr/share/android-framework-res/framework-res.apk', '-J', gen, '--extra-packages', packages,
        '--output-text-symbols', out, '-F', os.path.join(out, 'resources.ap_')]
subprocess.run(cmd, check=True)

values = {}
with open(os.path.join(out, 'R.txt')) as f:
    for line in f:
        kind, rtype, name, value = line.rstrip('\n').split(' ', 3)
        values[(rtype, name)] = (kind, value)

done = set(packages.split(':')) | {'com.talnetor.note'}
for lib in libs:
    rtxt, pkg_file = os.path.join(aar_res, lib, 'R.txt'), os.path.join(aar_res, lib, 'package')
    if not os.path.exists(rtxt) or not os.path.exists(pkg_file):
        continue
    pkg = open(pkg_file).read().strip()
    if pkg in done:
        continue
    done.add(pkg)
    types = {}
    with open(rtxt) as f:
        for line in f:
            parts = line.rstrip('\n').split(' ', 3)
            if len(parts) == 4 and (parts[1], parts[2]) in values:
                types.setdefault(parts[1], []).append(parts[2])
    body = ['package %s;' % pkg, 'public final class R {']
    for rtype, names in sorted(types.items()):
        body.append('  public static final class %s {' % rtype)
        for name in names:
            kind, value = values[(rtype, name)]
            body.append('    public static final %s %s = %s;' % (kind, name, value))
        body.append('  }')
    body.append('}')
    folder = os.path.join(gen, *pkg.split('.'))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'R.java'), 'w') as f:
        f.write('\n'.join(body) + '\n')
