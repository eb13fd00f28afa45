#!/usr/bin/env python3
"""Build step: unpacks the AAR dependencies that Maven copied to target/aars (their classes.jar into
target/classes, test-scope ones into target/aar-test-classes), links the app's res/ with theirs through
Debian's aapt into R.java and a resource APK, and writes Robolectric's test_config.properties."""
import os
import re
import shutil
import subprocess
import sys
import zipfile

target, framework = sys.argv[1], sys.argv[2]
base = os.path.dirname(target.rstrip("/"))
main = os.path.join(base, "src", "main")
unpacked = os.path.join(target, "aars-unpacked")


def unpack(folder, classes_dir, skip=()):
    res_dirs, packages = [], []
    if not os.path.isdir(folder):
        return res_dirs, packages
    for name in sorted(os.listdir(folder)):
        if not name.endswith(".aar") or name in skip:
            continue
        out = os.path.join(unpacked, name[:-4])
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(os.path.join(folder, name)) as aar:
            aar.extractall(out)
        libs = os.path.join(out, "libs")
        jars = ["classes.jar"] + (["libs/" + j for j in sorted(os.listdir(libs))]
                                  if os.path.isdir(libs) else [])
        for jar in jars:
            path = os.path.join(out, jar)
            if os.path.isfile(path) and zipfile.is_zipfile(path):
                with zipfile.ZipFile(path) as classes:
                    for entry in classes.namelist():
                        if entry.endswith(".class"):
                            classes.extract(entry, classes_dir)
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            # androidx twins of the support libraries (brought by Firebase) define the same
            # attributes in other formats: their R comes from the support resources.
            if not name.startswith("androidx."):
                res_dirs.append(res)
            with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
                packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    return res_dirs, packages


res_dirs, packages = unpack(os.path.join(target, "aars"), os.path.join(target, "classes"))
unpack(os.path.join(target, "aars-test"), os.path.join(target, "aar-test-classes"),
       os.listdir(os.path.join(target, "aars")))

r_dir = os.path.join(target, "generated-sources", "r")
apk = os.path.join(target, "app-resources.ap_")
os.makedirs(r_dir, exist_ok=True)
command = ["aapt", "package", "-f", "-m", "-M", os.path.join(main, "AndroidManifest.xml"),
           "-S", os.path.join(main, "res")]
for res in res_dirs:
    command += ["-S", res]
command += ["-I", framework, "--auto-add-overlay", "-J", r_dir, "-F", apk]
if packages:
    command += ["--extra-packages", ":".join(sorted(set(packages)))]
subprocess.run(command, check=True)

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_resource_apk=%s\n" % apk)
    f.write("android_merged_manifest=%s\n" % os.path.join(main, "AndroidManifest.xml"))
    f.write("android_custom_package=com.lordanex.solarpaygo.solarpaygobijli\n")
