#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks each AAR that maven-dependency-plugin copied
# (target/aars, test-only ones into test-classes), and runs aapt over their resources and ours to
# make the resource APK that Robolectric loads and the R classes.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar
gen=$target/generated-sources/r
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes"
res=(-S "$base/src/main/res")
packages=com.otpview
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/$name
  unzip -q -o "$aar" -d "$dir"
  dest=$target/test-classes
  [ -f "$target/aars-runtime/$name.aar" ] && dest=$target/classes
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest" -x 'META-INF/MANIFEST.MF'
  if [ -d "$dir/res" ]; then
    # aapt v1 reads neither <id name=.../> nor API 31's android:lStar
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' -e '/<attr name="android:lStar"/d' {} +
    res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    fi
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" --extra-packages "$packages"
# core reads ColorStateListItem_android_lStar: give it the index of its ColorStateListItem_lStar twin
find "$gen" -name R.java -exec sed -i -E \
  's|^(\s*public static (final )?int ColorStateListItem_)lStar(\s*=\s*[0-9]+;)|&\n\1android_lStar\3|' {} +
