#!/usr/bin/env python3
"""Which files with errors keep a given class out of the build? The program's core is one dependency cycle,
so a class enters the build only when every file it reaches compiles. Compiles every non-variant .java once
(javac, up to 8 GB), then walks a rough dependency graph (imports, same-package and qualified names) from
the roots and lists the files with errors on the way, most errors first, with the first error of each.
Run from the project root after `mvn generate-sources`:  python3 tools/blockers.py com/melvilor/base/TextFormat.java --fresh"""
import os, re, subprocess, sys, collections, tempfile
SRC = "src/main/java"
files = []
for dp, _, fs in os.walk(SRC):
    for f in fs:
        if f.endswith(".java") and not re.search(r"\.\d+\.java$", f):
            files.append(os.path.relpath(os.path.join(dp, f), SRC))
cls = {}  # fqn -> rel
pkgfiles = collections.defaultdict(dict)
src = {}
for r in files:
    t = open(os.path.join(SRC, r), encoding="utf-8", errors="replace").read()
    src[r] = t
    m = re.search(r"^\s*package\s+([\w.]+)\s*;", t, re.M)
    pkg = m.group(1) if m else ""
    name = os.path.basename(r)[:-5]
    cls[pkg + "." + name] = r
    pkgfiles[pkg][name] = r
deps = {}
for r, t in src.items():
    m = re.search(r"^\s*package\s+([\w.]+)\s*;", t, re.M)
    pkg = m.group(1) if m else ""
    body = re.sub(r"//[^\n]*|/\*.*?\*/|\"(?:\\.|[^\"\\])*\"", " ", t, flags=re.S)
    toks = set(re.findall(r"\b[A-Z]\w*\b", body))
    d = set()
    for imp in re.findall(r"^\s*import\s+(?:static\s+)?([\w.]+)(\.\*)?\s*;", t, re.M):
        name, star = imp
        if star:
            for n, f in pkgfiles.get(name, {}).items():
                if n in toks: d.add(f)
        else:
            parts = name.split(".")
            for i in range(len(parts), 0, -1):
                q = ".".join(parts[:i])
                if q in cls: d.add(cls[q]); break
    for n, f in pkgfiles[pkg].items():
        if n in toks and f != r: d.add(f)
    for q in re.findall(r"\b((?:[a-z]\w*\.)+[A-Z]\w*)", body):
        if q in cls: d.add(cls[q])
    deps[r] = d
if not os.path.exists("target/gaps/cp.txt"):
    os.makedirs("target/gaps", exist_ok=True)
    subprocess.run(["mvn", "-q", "-B", "-o", "dependency:build-classpath", "-Dmdep.includeScope=compile",
                    "-Dmdep.outputFile=target/gaps/cp.txt"], check=True)
cp = open("target/gaps/cp.txt").read().strip().split(":") + ["target/classes"]
stubs = [os.path.join(dp, f) for root in ["stubs", "target/generated-sources/r"] for dp, _, fs in os.walk(root) for f in fs if f.endswith(".java")]
errs = collections.defaultdict(list)
if not os.path.exists("target/blockers-errs.txt") or "--fresh" in sys.argv:
    with tempfile.TemporaryDirectory() as tmp:
        a = os.path.join(tmp, "args")
        open(a, "w").write("\n".join('"%s"' % os.path.join(SRC, f) for f in files) + "\n" + "\n".join('"%s"' % s for s in stubs))
        r = subprocess.run(["javac", "-J-Xmx8g", "-proc:none", "-nowarn", "-encoding", "UTF-8", "-implicit:none", "-XDshould-stop.ifError=FLOW",
                            "-Xmaxerrs", "10000000", "-cp", ":".join(cp), "-d", tmp + "/out", "@" + a], capture_output=True, text=True)
        open("target/blockers-errs.txt", "w").write(r.stdout + r.stderr)
for l in open("target/blockers-errs.txt"):
    m = re.match(r"^(.+?\.java):(\d+): error: (.*)$", l)
    if m:
        p = os.path.relpath(m.group(1), SRC) if m.group(1).startswith(SRC) else m.group(1)
        errs[p].append(m.group(2) + ": " + m.group(3))
roots = [a for a in sys.argv[1:] if not a.startswith("--")]
seen = set(); stack = list(roots)
while stack:
    x = stack.pop()
    if x in seen: continue
    seen.add(x); stack.extend(deps.get(x, ()))
bad = sorted((f for f in seen if f in errs), key=lambda f: -len(errs[f]))
print(f"closure of {roots}: {len(seen)} files, {len(bad)} with errors")
for f in bad:
    print(f"{len(errs[f]):4d} {f}   | {errs[f][0][:150]}")
