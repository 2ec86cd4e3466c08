#!/usr/bin/env python3
"""Rewrites the exclusion list in pom.xml to the main sources that don't compile yet.

Starts from no exclusion, compiles, excludes each file javac reports an error in, and repeats
until the rest compiles. Run from the repository root; needs the build's dependencies resolved.
"""
import os, re, shutil, subprocess, sys

ROOT = "src/main/java/"
pom = open("pom.xml").read()
begin = "<excludes>"
end = "</excludes>"

def write(excluded):
    body = "".join("\n                        <exclude>%s</exclude>" % e for e in sorted(excluded))
    text = re.sub(re.escape(begin) + ".*?" + re.escape(end),
                  begin + body + "\n                    " + end, pom, flags=re.S)
    open("pom.xml", "w").write(text)

excluded = set()
for round in range(40):
    write(excluded)
    shutil.rmtree("target/classes/com", ignore_errors=True)
    out = subprocess.run(["mvn", "-o", "-q", "-B", "compile"], capture_output=True, text=True).stdout
    bad = set()
    for m in re.finditer(r"\[ERROR\] (/\S+?\.java):", out):
        path = os.path.relpath(m.group(1))
        if path.startswith(ROOT):
            bad.add(path[len(ROOT):])
        else:
            print(out); sys.exit("error outside src/main/java: " + path)
    if not bad:
        if "BUILD FAILURE" in out or "[ERROR]" in out:
            print(out); sys.exit(1)
        print("excluded %d files" % len(excluded)); break
    excluded |= bad
