#!/usr/bin/env bash
# Prints the first commit's source files that are not yet in build/sources.list.
cd "$(dirname "$0")/.."
first=$(git rev-list --max-parents=0 HEAD | tail -1)
git ls-tree -r --name-only "$first" -- src/main/java | sed 's|^src/main/java/||' | sort > /tmp/first-files.$$
grep -v '^#' build/sources.list | sed '/^$/d' | sort | comm -23 /tmp/first-files.$$ - 
rm -f /tmp/first-files.$$
