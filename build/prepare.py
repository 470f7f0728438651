#!/usr/bin/env python3
"""Build step run by Maven (generate-sources), from the project's root: python3 build/prepare.py

1. Unpacks each library AAR (target/aars, copied by maven-dependency-plugin): its classes into
   target/classes, its res into target/aar-res/<name> with the changes Debian's aapt v1 needs.
2. Runs aapt: R.java for the app and every library package (target/generated-sources/r) and the
   resource apk (target/resources.ap_), and writes Robolectric's test_config.properties.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.getcwd()
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.valviza.unblock.free.accelerator.top'


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'android:attr/(\w+)', out))


def fix_values(text, attrs, macros):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr\b[^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
    text = re.sub(r'\s*<attr name="android:(\w+)"\s*/>', lambda m: m.group(0) if m.group(1) in attrs else '', text)
    text = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>', lambda m: m.group(0) if m.group(1) in attrs else '', text)
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    return re.sub(r'@macro/(\w+)', lambda m: macros.get(m.group(1), m.group(0)), text)


def unpack_aars():
    attrs = None
    packages = []
    for aar in sorted(glob.glob(os.path.join(T, 'aars', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        res_dir = os.path.join(T, 'aar-res', name)
        with zipfile.ZipFile(aar) as z:
            manifest = z.read('AndroidManifest.xml').decode()
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            stamp = os.path.join(T, 'aar-res', name + '.done')
            if os.path.exists(stamp):
                continue
            if 'classes.jar' in z.namelist():
                jar = os.path.join(T, 'aar-res', name + '.jar')
                os.makedirs(os.path.dirname(jar), exist_ok=True)
                with open(jar, 'wb') as f:
                    f.write(z.read('classes.jar'))
                with zipfile.ZipFile(jar) as cz:
                    cz.extractall(os.path.join(T, 'classes'), [n for n in cz.namelist() if not n.startswith('META-INF/') or n.endswith('.kotlin_module')])
            res = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
            macros = {}
            for n in res:
                for k, v in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', z.read(n).decode('utf-8', 'replace')) if n.endswith('.xml') else []:
                    macros[k] = v
            for n in res:
                folder = n.split('/')[1]
                level = re.search(r'-v(\d+)$', folder)
                if level and int(level.group(1)) > 29:
                    continue
                data = z.read(n)
                if n.endswith('.xml'):
                    if attrs is None:
                        attrs = framework_attrs()
                    text = data.decode('utf-8')
                    if folder.startswith('values'):
                        text = fix_values(text, attrs, macros)
                    else:
                        text = re.sub(r'@macro/(\w+)', lambda m: macros.get(m.group(1), m.group(0)), text)
                        text = text.replace('"@id/', '"@+id/')
                    data = text.encode('utf-8')
                out = os.path.join(res_dir, n)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                with open(out, 'wb') as f:
                    f.write(data)
            open(stamp, 'w').close()
    return packages


def run_aapt(packages):
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(ROOT, 'src/main/res')]
    for d in sorted(glob.glob(os.path.join(T, 'aar-res', '*', 'res'))):
        cmd += ['-S', d]
    extra = sorted(set(p for p in packages if p != APP_PACKAGE))
    cmd += ['--extra-packages', ':'.join(extra), '-I', FRAMEWORK, '-J', gen, '-F', os.path.join(T, 'resources.ap_')]
    if os.path.isdir(os.path.join(ROOT, 'src/main/assets')):
        cmd += ['-A', os.path.join(ROOT, 'src/main/assets')]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.exit('aapt failed:\n' + r.stdout[-5000:] + r.stderr[-5000:])
    props = os.path.join(T, 'classes', 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(props), exist_ok=True)
    with open(props, 'w') as f:
        f.write(f'android_resource_apk={T}/resources.ap_\n'
                f'android_merged_manifest={ROOT}/src/main/AndroidManifest.xml\n'
                f'android_merged_assets={ROOT}/src/main/assets\n'
                f'android_custom_package={APP_PACKAGE}\n')


if __name__ == '__main__':
    run_aapt(unpack_aars())
