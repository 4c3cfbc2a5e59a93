#!/bin/bash
# Unpacks the support AARs (classes into the class folders) and compiles the resources with
# Debian's aapt, writing R for the app and for each AAR package. Run by Maven in generate-sources.
set -e
build=$1
gen=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$gen" "$build/classes" "$build/test-classes"
res_args=()
packages=()
for kind in main test; do
    out=$build/classes
    [ $kind = test ] && out=$build/test-classes
    for aar in "$build"/aar/$kind/*.aar; do
        [ -e "$aar" ] || continue
        dir=$build/aar/$kind/$(basename "$aar" .aar)
        if [ ! -d "$dir" ]; then
            unzip -q -o "$aar" -d "$dir"
            # support-v4's classes.jar holds only META-INF: unzip exits 11 for it
            [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*' || [ $? = 11 ]; }
        fi
        if [ $kind = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res_args[@]}" \
    -J "$gen" --extra-packages "$extra" \
    -F "$build/resources.ap_"
