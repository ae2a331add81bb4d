#!/usr/bin/env bash
# Staged compile: links the source files that are in the build (tools/build-sources.txt, then
# tools/build-sources.d/*.txt, one file a part) into
# target/staged, which is the compile source root of Kotlin and javac.
# build-sources.txt (or the file that $BUILD_SOURCES names): one path (file or folder, relative to the project root) a line;
# "+ path" brings it in, "- path" leaves it out (the longest path wins, then the later line); "#" starts a comment.
set -euo pipefail
T=$1
BASE=$(cd "$(dirname "$0")/.." && pwd)
S=$T/staged
rm -rf "$S"; mkdir -p "$S"
cd "$BASE"
declare -A keep=() depth=()
while read -r op path _; do
  case "$op" in ''|'#'*) continue;; esac
  [ -e "$path" ] || { echo "stage-sources: no such path: $path" >&2; exit 1; }
  # the rule with the longest path decides for a file; between equal paths, the later one
  while IFS= read -r f; do
    [ "${#path}" -ge "${depth[$f]:-0}" ] || continue
    depth[$f]=${#path}
    if [ "$op" = "+" ]; then keep[$f]=1; else unset "keep[$f]"; fi
  done < <(find "$path" -type f \( -name '*.kt' -o -name '*.java' \))
done < <(if [ -n "${BUILD_SOURCES:-}" ]; then cat "$BUILD_SOURCES"; else cat tools/build-sources.txt tools/build-sources.d/*.txt 2>/dev/null; fi)
for f in "${!keep[@]}"; do
  rel=${f#src/main/java/}
  # stubs/<name>/<package path>: the package path is what the compilers see
  case $rel in stubs/*/*) rel=${rel#stubs/*/};; esac
  mkdir -p "$S/$(dirname "$rel")"
  ln -s "$BASE/$f" "$S/$rel"
done
echo "stage-sources: ${#keep[@]} files in $S"
