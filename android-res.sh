#!/bin/bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
# written the resolved AAR files (all scopes) to target/aars.txt.  It
#  1. unzips each AAR to target/aapt/lib/<n>-<name>/ and its classes.jar (+ libs/*.jar) into
#     target/classes, so javac and surefire see the library classes;
#  2. compiles app + library res with Debian's aapt (v1) into target/resources.ap_ (loaded by
#     Robolectric via com/android/tools/test_config.properties) and writes R.java for the app
#     package and for every library package into target/generated-sources/r.
# Usage: android-res.sh <basedir> <builddir>
set -euo pipefail
B=$1; T=$2; W=$T/aapt; OUT=$T/generated-sources/r
rm -rf "$W" "$OUT"; mkdir -p "$W/lib" "$OUT" "$T/classes"
S=(); PKGS=(); i=0; AARS=()
IFS=: read -r -a AARS < "$T/aars.txt" || true
for aar in "${AARS[@]}"; do
  i=$((i+1)); d=$W/lib/$i-$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$T/classes"; fi
  for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$T/classes"; fi; done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then S+=(-S "$d/res"); fi
  if [ ! -f "$d/R.txt" ] || [ -s "$d/R.txt" ]; then   # an empty R.txt: the library uses no R
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
cp -r "$B/src/main/res" "$W/app-res"
# Things aapt2 accepts but aapt v1 rejects:
#  <id name=".."/>                                  -> <item type="id" name=".."/>
#  <attr format=".." name="android:x"/> in a styleable  -> <attr name="android:x"/>
#  <dimen name="..">30%</dimen>                      -> <item type="dimen" format="fraction">
#  forward references "@id/x" in layouts             -> "@+id/x"
#  library res dirs for API 30+ (-v30, -v31, ...) refer to framework resources that the
#  API-29 framework-res.apk lacks                    -> dropped
find "$W" -path '*res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
find "$W" -path '*res/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
find "$W"/lib/*/res -maxdepth 1 -type d -regex '.*-v3[0-9]+' -exec rm -rf {} +
A=(); if [ -d "$B/src/main/assets" ]; then A=(-A "$B/src/main/assets"); fi

aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  -S "$W/app-res" "${S[@]}" "${A[@]}" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J "$OUT" -F "$T/resources.ap_"
