#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied (classes onto the class paths) and makes R
# with Debian's aapt from src/main/res, the manifest and the AARs' res.
set -e
cd "$(dirname "$0")/.."
T=target
unpack() { # $1: folder of AARs, $2: classes folder
    mkdir -p "$2"
    find "$1" -name '*.aar' 2>/dev/null | sort | while read -r aar; do
        dir="$T/aar-unpacked/$(echo "${aar#$1/}" | tr / _)"
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # exit 11: a jar that holds only META-INF
        unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
    done
}
rm -rf "$T/aar-unpacked"
unpack "$T/aars/main" "$T/classes"
unpack "$T/aars/test" "$T/test-classes"

res_args=()
for r in "$T"/aar-unpacked/*/res; do
    [ -d "$r" ] && [ -n "$(ls -A "$r")" ] && res_args+=(-S "$r")
done
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r" "$T/android"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" \
    --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:android.support.v7.appcompat:android.support.v7.recyclerview \
    -J "$T/generated-sources/r" \
    -F "$T/android/resources.ap_"
# The app holds its own church.project.contactchurch.Manifest
find "$T/generated-sources/r" -name Manifest.java -delete
