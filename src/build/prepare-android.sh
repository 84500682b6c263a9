#!/usr/bin/env bash
# Build step for Maven (antrun, generate-sources): puts each AAR's classes on the class paths
# (main AARs into target/classes, test-only ones into target/test-classes) and runs Debian's aapt
# over the app's resources and the libraries' values, giving the libraries' R classes and the
# resource APK that Robolectric reads. The app's own R stays the committed R.java.
set -euo pipefail
build=$1
out=$2
root=$(cd "$(dirname "$0")/../.." && pwd)
stage=$build/aar-stage
rm -rf "$stage" "$out"
mkdir -p "$stage" "$out" "$build/classes" "$build/test-classes" "$build/assets"
pkgs=()
res=()
for aar in "$build"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$stage/$name
  unzip -q -o "$aar" -d "$dir"
  dest=$build/test-classes
  [ -f "$build/aars/main/$name.aar" ] && dest=$build/classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  [ "$dest" = "$build/classes" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -d "$dir/res/values" ]; then
    mkdir -p "$stage/res-$name/values"
    for f in "$dir"/res/values/*.xml; do
      # aapt v1 knows neither <id name=".."/> in values nor the android:lStar attribute
      sed -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' "$f" \
        > "$stage/res-$name/values/$(basename "$f")"
    done
    res+=(-S "$stage/res-$name/values/..")
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$out" -F "$build/resources.ap_"
rm -f "$out/ai/elvetro/app/R.java"
