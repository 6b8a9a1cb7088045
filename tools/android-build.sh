#!/usr/bin/env bash
# Build step that Maven runs before compiling: unpacks the AARs that Maven copied to target/aars
# and target/test-aars, puts their classes on the class paths, makes R (for the app and for each
# library with resources) and target/resources.ap_ with Debian's aapt, and tells Robolectric where
# they are.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
res=() packages=()
unpack() { # $1: folder of AARs, $2: folder their classes go to
  for aar in "$target/$1"/*.aar; do
    dir=$target/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" "$2"
    unzip -q "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$2"; fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
}
unpack aars "$target/classes"
unpack test-aars "$target/test-classes"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.alnonix.instavirtual3dfacemakey
PROPS
