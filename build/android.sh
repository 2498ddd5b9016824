#!/bin/bash
# Unzips the support-library AARs onto the class path and runs aapt once over the
# app's and the AARs' resources: R classes in target/generated-sources/r and the
# resource table target/resources.ap_ that Robolectric reads.
set -e
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/exploded $T/classes $T/test-classes $T/generated-sources/r
unpack() { # aar dir, classes destination
  local a=$1 d=$T/exploded/$(basename "$1" .aar)
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -x "META-INF/*" -d "$2" || [ $? = 11 ]; fi
  done
  true
}
RES=(); PKGS=()
for a in $T/aar/*.aar; do
  unpack "$a" $T/classes
  d=$T/exploded/$(basename "$a" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for a in $T/test-aar/*.aar; do [ -f "$a" ] && unpack "$a" $T/test-classes; done
EXTRA=$(IFS=:; echo "cn.lorvemex.share:com.handmark.pulltorefresh.library${PKGS:+:${PKGS[*]}}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${RES[@]}" -I $FW \
  --extra-packages "$EXTRA" -J $T/generated-sources/r -F $T/resources.ap_
# rong360.crawler.R and the sensetime R are first-commit sources
rm -rf $T/generated-sources/r/rong360 $T/generated-sources/r/com/sensetime
