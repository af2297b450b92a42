#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts the AARs' classes into target/classes, links the
# app's and the libraries' resources with Debian's aapt2 (R classes and resources.ap_), and writes
# the config that tells Robolectric where the manifest and the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
T=$top/target
AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/res" "$T/generated-sources/r"

links=()
packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/res/$name
  if [ ! -d "$dir/aar" ]; then
    mkdir -p "$dir/aar"
    unzip -q -o "$aar" -d "$dir/aar"
    for jar in "$dir/aar/classes.jar" "$dir"/aar/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
    done
    if [ -d "$dir/aar/res" ] && [ -n "$(ls -A "$dir/aar/res")" ]; then
      "$AAPT2" compile --dir "$dir/aar/res" -o "$dir/res.zip"
    fi
  fi
  [ -f "$dir/res.zip" ] && links+=(-R "$dir/res.zip")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/aar/AndroidManifest.xml" | head -1)
  # androidx.cardview's R is checked in (src/main/java/androidx/cardview/R.java): no second one
  if [ -s "$dir/aar/R.txt" ] && [ "$package" != androidx.cardview ]; then packages+=("$package"); fi
done

# The checked-in cardview R keeps its ids: hand them to the link as stable ids.
awk '/static final class/ {type=$5} type != "styleable" && /public static final int [a-zA-Z_]+ = [0-9]+;/ {
       name=$5; if (type=="style") gsub(/_/, ".", name);
       sub(/;/, "", $7); printf "com.evvabex.crc:%s/%s = 0x%08x\n", type, name, $7 }' \
  src/main/java/androidx/cardview/R.java > "$T/res/stable-ids.txt"

rm -f "$T/res/app.zip"
"$AAPT2" compile --dir src/main/res -o "$T/res/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
"$AAPT2" link -o "$T/resources.ap_" -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
  --java "$T/generated-sources/r" --auto-add-overlay --stable-ids "$T/res/stable-ids.txt" \
  --extra-packages "$extra" "${links[@]}" -R "$T/res/app.zip"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.evvabex.crc
EOF
