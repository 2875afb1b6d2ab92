#!/usr/bin/env bash
# Unzips the AARs onto the class path and makes R with Debian's aapt (see README).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
extra=${1:-}   # colon-separated extra app packages that get an R
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] ||
  { echo "android-res.sh: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/robo
for aar in $T/aars/main/*.aar $T/aars/test/*.aar; do
  [ -f "$aar" ] && { [ -d "${aar%.aar}" ] || unzip -qo "$aar" -d "${aar%.aar}"; }
done
# AAR res is written for aapt2; Debian's aapt is aapt1
find $T/aars -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e '/<attr [^>]*name="android:/ s# format="[^"]*"##'
find $T/aars -path '*/res/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'   # forward references
res=(-S src/main/res)
for aar in $T/aars/main/*.aar; do
  d=${aar%.aar}
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes   # keep META-INF/*.kotlin_module
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && case ":$extra:" in *":$pkg:"*) ;; *) extra="${extra:+$extra:}$pkg";; esac
done
for aar in $T/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$aar")" ] && continue
  [ -f "${aar%.aar}/classes.jar" ] && unzip -qo "${aar%.aar}/classes.jar" -d $T/test-classes
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${res[@]}" "${assets[@]}" --extra-packages "$extra" -J $T/generated-sources/r -F $T/robo/app.ap_
find $T/generated-sources/r -name R.java | while read -r r; do   # drop aapt's javadoc
  awk '!c && /^[ \t]*\/\*/ { if ($0 ~ /\*\//) next; c=1; next } c { if ($0 ~ /\*\//) c=0; next } { print }' \
    "$r" > "$r.tmp" && mv "$r.tmp" "$r"
done
