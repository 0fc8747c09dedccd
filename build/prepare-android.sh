#!/usr/bin/env bash
# Android preparation for the Maven build (run by exec-maven-plugin in generate-sources):
#  - unzips each AAR that Maven copied to target/aars; its classes.jar goes onto the class path
#    (target/classes), test AARs' onto target/test-aar-classes;
#  - links src/main/res with every AAR's res/ through Debian's aapt: R classes for the programs'
#    packages and each library package go into the build sources, and one resource package per program
#    (its own manifest) with the test_config.properties that Robolectric reads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
src="$t/build-src"
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework is missing: apt-get install android-framework-res" >&2; exit 1; }

unpack() { # $1 AAR folder, $2 where its classes go
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    local name out
    name=$(basename "$aar" .aar)
    out="$t/aar/$name"
    if [ ! -f "$out/.done" ]; then
      rm -rf "$out"; mkdir -p "$out"
      unzip -q -o "$aar" -d "$out"
      # aapt 1 rejects <id name="x"/> and a format on android: attributes in values files; Debian's
      # framework-res (API 29) lacks android:lStar, which becomes a local attribute of the same R field name
      if [ -d "$out/res" ]; then
        find "$out/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
          -e 's#<attr name="android:lStar"/>#<attr format="float" name="android_lStar"/>#g' {} +
      fi
      touch "$out/.done"
    fi
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" 
    done
    true
  done
}
unpack "$t/aars" "$t/classes"
unpack "$t/test-aars" "$t/test-aar-classes"

resdirs=() packages=()
for out in "$t"/aar/*/; do
  case "$(basename "$out")" in monitor-*) continue;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then resdirs+=(-S "$out/res"); fi
done
extra=$(IFS=:; echo "vn.eldevik.tv:com.norsato.onTV:${packages[*]}")

mkdir -p "$src" "$base/src/main/assets"
for prog in galvalix eldevik tvapp; do
  manifest="$base/src/main/manifests/$prog/AndroidManifest.xml"
  out="$t/android/$prog"
  mkdir -p "$out/config/com/android/tools"
  rargs=()
  [ "$prog" = galvalix ] && rargs=(-m -J "$src" --extra-packages "$extra")
  aapt package -f --auto-add-overlay --min-sdk-version 21 --target-sdk-version 34 \
    -M "$manifest" -S "$base/src/main/res" "${resdirs[@]}" -A "$base/src/main/assets" \
    -I "$framework" -F "$out/resources.ap_" "${rargs[@]}"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
  cat > "$out/config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$manifest
android_merged_assets=$base/src/main/assets
android_custom_package=$pkg
PROPS
done
