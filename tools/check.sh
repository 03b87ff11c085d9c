#!/usr/bin/env bash
# Whole-tree javac check (no Maven): prints every compile error to target/check-errors.txt and a summary.
# Run `mvn -B -q -o generate-sources` first (AAR classes, generated R). Usage: tools/check.sh [path-filter]
set -u
cd "$(dirname "$0")/.."
[ -s target/cp.txt ] || mvn -B -q -o dependency:build-classpath -Dmdep.outputFile=target/cp.txt
find src/main/java stubs -name '*.java' > target/check-files.txt
rm -rf target/check-out
javac -d target/check-out -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none \
  -cp "target/classes:$(cat target/cp.txt)" -sourcepath src/main/java:stubs:target/generated-sources/r \
  @target/check-files.txt > target/check-errors.txt 2>&1
echo "errors in all: $(grep -c ': error:' target/check-errors.txt)"
if [ $# -gt 0 ]; then grep -A3 ": error:" target/check-errors.txt | grep -A3 "$1" | head -200; echo "errors under $1: $(grep ': error:' target/check-errors.txt | grep -c "$1")"; fi
