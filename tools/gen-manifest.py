#!/usr/bin/env python3
"""Writes src/main/AndroidManifest.xml from the compiled classes: every concrete Activity, Service and
Receiver of the program that is in the build (Providers only with their authorities, from
tools/manifest/manifest-extra.json, which also gives other per-component attributes, such as
android:exported for MainNavigationActivity, which other apps start), the application
class once it builds, SplashActivity as the launcher, and the permissions the code names.
Run from the project root after `mvn compile`."""
import os, re, subprocess, json, sys
SRC = "src/main/java"
ex = set(l.strip() for l in open("build-excludes.txt") if l.strip() and not l.startswith("#"))
own = []
perms = set()
for dp, _, fs in os.walk(SRC):
    for f in fs:
        if not (f.endswith(".java") or f.endswith(".kt")) or re.search(r"\.\d+\.(java|kt)$", f):
            continue
        p = os.path.join(dp, f)
        t = open(p, encoding="utf-8", errors="replace").read()
        m = re.search(r"^\s*package\s+([\w.]+)", t, re.M)
        own.append((m.group(1) + "." if m else "") + f.rsplit(".", 1)[0])
        for q in re.findall(r"(?:Manifest\.permission\.|\"android\.permission\.)([A-Z_]+)", t):
            perms.add(q)
open("target/own.txt", "w").write("\n".join(own))
if not os.path.exists("target/gaps/cp.txt"):
    os.makedirs("target/gaps", exist_ok=True)
    subprocess.run(["mvn", "-q", "-B", "-o", "dependency:build-classpath", "-Dmdep.includeScope=compile",
                    "-Dmdep.outputFile=target/gaps/cp.txt"], check=True)
cp = open("target/gaps/cp.txt").read().strip()
out = subprocess.run(["java", "tools/manifest/ListComponents.java", "target/classes", cp, "target/own.txt"],
                     capture_output=True, text=True, check=True).stdout.split("\n")
comps = [l.split() for l in out if l.strip()]
extra = json.load(open("tools/manifest/manifest-extra.json")) if os.path.exists("tools/manifest/manifest-extra.json") else {}
L = ['<?xml version="1.0" encoding="utf-8"?>',
     '<manifest xmlns:android="http://schemas.android.com/apk/res/android"',
     '    package="com.singular.survey"',
     '    android:versionCode="1"',
     '    android:versionName="1.0">', '',
     '    <uses-sdk android:minSdkVersion="21" android:targetSdkVersion="34" />', '']
for p in sorted(perms):
    L.append(f'    <uses-permission android:name="android.permission.{p}" />')
L.append('')
apps = [n for k, n in comps if k == "application"]
appname = "com.melvilor.splash.ProgramApplication" if "com.melvilor.splash.ProgramApplication" in apps else None
L.append('    <application')
if appname:
    L.append(f'        android:name="{appname}"')
L += ['        android:label="@string/app_name"', '        android:theme="@style/AppTheme">']
# play-services-basement's entry (its AAR manifest is not merged): GoogleApiAvailability reads it
L.append('        <meta-data android:name="com.google.android.gms.version" android:value="@integer/google_play_services_version" />')
for kind, name in comps:
    if kind == "application":
        continue
    tag = kind
    attrs = extra.get(name, {})
    body = attrs.pop("_body", "") if isinstance(attrs, dict) else ""
    if name == "com.melvilor.splash.SplashActivity":
        L.append(f'        <activity android:name="{name}" android:exported="true">')
        L.append('            <intent-filter>')
        L.append('                <action android:name="android.intent.action.MAIN" />')
        L.append('                <category android:name="android.intent.category.LAUNCHER" />')
        L.append('            </intent-filter>')
        L.append('        </activity>')
        continue
    exported = attrs.pop("android:exported", "false")
    a = "".join(f' {k}="{v}"' for k, v in attrs.items())
    if kind == "provider" and "android:authorities" not in attrs:
        continue
    if not body:
        L.append(f'        <{tag} android:name="{name}" android:exported="{exported}"{a} />')
    else:
        L.append(f'        <{tag} android:name="{name}" android:exported="{exported}"{a}>')
        L.append(body)
        L.append(f'        </{tag}>')
L += ['    </application>', '</manifest>', '']
open("src/main/AndroidManifest.xml", "w").write("\n".join(L))
print(f"{sum(1 for k,_ in comps if k=='activity')} activities, {sum(1 for k,_ in comps if k=='service')} services, "
      f"{sum(1 for k,_ in comps if k=='receiver')} receivers, app={appname}, {len(perms)} permissions")
