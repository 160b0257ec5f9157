#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes into the class output, res into aapt), then has
# Debian's aapt build R for the app and every AAR package, and the resource apk Robolectric reads.
set -euo pipefail
target=$1
x=$target/aar-x
mkdir -p "$x" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=() packages=()
for aar in "$target"/aars/*/*.aar "$target"/test-aars/*/*.aar; do
    [ -f "$aar" ] || continue
    dir=$x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    case $aar in "$target"/test-aars/*) out=$target/test-classes ;; *) out=$target/classes ;; esac
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'; fi
    [ "$out" = "$target/classes" ] || continue
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.lanvora.signaltracker
PROPS
