#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: puts the classes of the AAR dependencies on the
# class path, links src/main/res with the AARs' res/ through Debian's aapt into R.java files and a
# resource package, and tells Robolectric where that package, the manifest and the assets are.
set -euo pipefail
target=$1
top=$(pwd)
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || {
  echo "android.sh: needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2
  exit 1
}

# unpack DIR OUT: each AAR in DIR into OUT/aar/NAME, its jars into OUT/classes
unpack() {
  local aar name dir jar
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    [ -d "$dir" ] && [ "$dir" -nt "$aar" ] && continue
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # exit code 11: the jar holds nothing but META-INF
      [ ! -e "$jar" ] || unzip -qq -o "$jar" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]
    done
  done
}
mkdir -p "$target/classes" "$target/test-classes"
unpack "$target/aars/main" "$target/classes"
# test-only AARs (e.g. androidx.test:monitor, which Robolectric needs)
mkdir -p "$target/aars/test-only"
for aar in "$target"/aars/test/*.aar; do
  [ -e "$target/aars/main/$(basename "$aar")" ] || cp -p "$aar" "$target/aars/test-only/"
done
unpack "$target/aars/test-only" "$target/test-classes"

# link resources: the app's first, then the AARs' as overlays; one R per library package
args=(-S src/main/res)
packages=()
for aar in "$target"/aars/main/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
out=$target/android
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r" "$out"
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${args[@]}" "${assets[@]}" -I "$framework" \
  ${extra:+--extra-packages "$extra"} \
  -J "$target/generated-sources/r" -F "$out/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.sylevia.calendar
PROPS
