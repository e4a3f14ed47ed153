#!/usr/bin/env python3
"""Kotlin side of the fixpoint: compile the .kt files (with the Java that build-excludes.txt lets in),
drop each .kt file kotlinc reports an error in, until Kotlin compiles. Rewrites the .kt lines of
build-excludes.txt (explicit file lines instead of **/*.kt). Leaves the Kotlin classes in target/classes."""
import os, re, subprocess, sys
SRC = "src/main/java"
lines = [l.rstrip("\n") for l in open("build-excludes.txt")]
head = [l for l in lines if not l.strip().endswith(".kt")]
if "--all-java" in sys.argv:  # Kotlin against every Java file (kotlinc reads only their signatures)
    head = [l for l in head if not l.strip().endswith(".java") or "*" in l]
saved = lines
kt_all = sorted(os.path.relpath(os.path.join(dp, f), SRC) for dp, _, fs in os.walk(SRC) for f in fs
                if f.endswith(".kt") and not re.search(r"\.\d+\.kt$", f))
excluded = set()
if "--keep" in sys.argv:
    excluded = {l.strip() for l in lines if l.strip().endswith(".kt") and "*" not in l}
rnd = 0
while True:
    rnd += 1
    with open("build-excludes.txt", "w") as o:
        o.write("\n".join(head + sorted(excluded)) + "\n")
    r = subprocess.run(["mvn", "-B", "-o", "process-sources", "kotlin:compile@kotlin-compile"], capture_output=True, text=True)
    out = r.stdout + r.stderr
    bad = set()
    for m in re.finditer(r"^\[ERROR\] file://\S*?/target/generated-sources/app/(\S+?\.kt):\d+:\d+", out, re.M):
        bad.add(m.group(1))
    print(f"round {rnd}: {len(kt_all) - len(excluded)} .kt files in, {len(bad)} with errors, mvn rc={r.returncode}", flush=True)
    if r.returncode == 0:
        break
    if not bad:
        print(out[-3000:]); sys.exit(1)
    excluded |= bad
print(f"{len(kt_all) - len(excluded)} of {len(kt_all)} .kt files compile")
if "--all-java" in sys.argv:  # put the Java lines back, with the new .kt lines
    with open("build-excludes.txt", "w") as o:
        o.write("\n".join([l for l in saved if not l.strip().endswith(".kt")] + sorted(excluded)) + "\n")
