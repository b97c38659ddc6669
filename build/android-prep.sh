#!/bin/bash
# Unpacks the AAR dependencies that Maven copied to target/aars, puts their classes on the class path
# (target/classes; androidx.test ones on the test class path) and runs Debian's aapt over the app's
# and the AARs' resources: R.java for the app and each library package, and the resource apk that
# Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=() pkgs=()
for a in "$T"/aars/*.aar; do
    d="$T/aar/$(basename "$a" .aar)"
    mkdir -p "$d" && unzip -q -o "$a" -d "$d"
    dest="$T/classes"
    [[ $(basename "$a") == androidx.test* ]] && dest="$T/test-classes"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [[ -f $j ]] && { unzip -q -o "$j" -d "$dest" -x 'META-INF/*' || true; }
    done
    if [[ -d $d/res && -n $(ls -A "$d/res") && $dest == "$T/classes" ]]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
    -F "$T/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
