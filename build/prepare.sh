#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AAR libraries' classes on the class path,
# makes R and the compiled resources with Debian's aapt, and gathers the listed sources.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
[ -d $T/aar-classes ] || rm -rf $T/aar-x
mkdir -p $T/aar-classes $T/aar-x $T/gen-r $T/r-txt
rm -rf $T/app-src && mkdir -p $T/app-src

# 1. AAR classes into target/aar-classes, each AAR's kotlin_module kept under its own name; target/classes is made
#    anew from them on every build, so that no class of a file left out of the list lingers there
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ -d "$dir/res" ] && python3 build/fix_res.py "$dir/res"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qo "$jar" -x 'META-INF/*.kotlin_module' 'META-INF/MANIFEST.MF' -d $T/aar-classes
      for m in $(unzip -Z1 "$jar" 'META-INF/*.kotlin_module' 2>/dev/null); do
        mkdir -p $T/aar-classes/META-INF
        unzip -p "$jar" "$m" > "$T/aar-classes/META-INF/${name}__$(basename "$m")"
      done
    done
  fi
done

rm -rf $T/classes && cp -r $T/aar-classes $T/classes

# 2. R and resources: the app's res first, then each library's
resargs=()
packages=()
for dir in $T/aar-x/*; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resargs+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
# 2b. assets merged as the Android build merges them: each library's, then the app's over them (packed into
#     target/resources.ap_, where Robolectric reads them)
rm -rf $T/assets && mkdir -p $T/assets
for dir in $T/aar-x/*; do if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." $T/assets/; fi; done
cp -r src/main/assets/. $T/assets/

python3 build/ids.py $T/gen-ids src/main/res $T/aar-x/*/res
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" -S $T/gen-ids \
  -A $T/assets -I $FRAMEWORK -J $T/gen-r --output-text-symbols $T/r-txt -F $T/resources.ap_
# one R class per library package, written from the same symbols
python3 build/library_r.py $T/r-txt/R.txt $T/gen-r "${packages[@]}"

# 3. the listed first-commit sources, and the files added beside them
while read -r f; do
  case "$f" in ''|'#'*) continue;; esac
  mkdir -p "$T/app-src/$(dirname "$f")"; cp "src/main/java/$f" "$T/app-src/$f"
done < build/sources.list
