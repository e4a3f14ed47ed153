#!/usr/bin/env python3
"""After `mvn compile`: which test files compile against the built classes? Rewrites test-excludes.txt."""
import os, re, subprocess, tempfile, sys
if not os.path.exists("target/test-cp.txt"):
    subprocess.run(["mvn", "-q", "-B", "-o", "dependency:build-classpath", "-Dmdep.includeScope=test",
                    "-Dmdep.outputFile=target/test-cp.txt"], check=True)
cp = open("target/test-cp.txt").read().strip() + ":target/classes:target/test-classes"
files = set()
for dp, _, fs in os.walk("src/test/java"):
    for f in fs:
        if f.endswith(".java"):
            files.add(os.path.relpath(os.path.join(dp, f), "src/test/java"))
kt = sorted(f for dp, _, fs in os.walk("src/test/java") for f in fs if f.endswith(".kt"))
allf = set(files)
while files:
    with tempfile.TemporaryDirectory() as tmp:
        r = subprocess.run(["javac", "-proc:none", "-nowarn", "-encoding", "UTF-8", "-implicit:none", "-Xmaxerrs", "100000",
                            "-cp", cp, "-sourcepath", "src/test/java", "-d", tmp] + ["src/test/java/" + f for f in sorted(files)],
                           capture_output=True, text=True)
    bad = set()
    for l in (r.stdout + r.stderr).splitlines():
        m = re.match(r"^src/test/java/(.+?\.java):\d+: error", l)
        if m: bad.add(m.group(1))
    if not bad: break
    files -= bad
out = sorted(allf - files)
with open("test-excludes.txt", "w") as o:
    o.write("# Tests not yet in the build (their code is still in build-excludes.txt): Ant patterns relative to src/test/java\n")
    for f in out: o.write(f + "\n")
print(f"{len(files)} of {len(allf)} test files compile; {len(out)} excluded; kotlin tests: {kt}")
