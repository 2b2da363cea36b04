#!/usr/bin/env bash
# Unzips each AAR that copy-dependencies put in target/aar: its classes go to target/classes and
# its res/ to aapt, which makes R.java for the app (and the libraries that read their own R) and
# the resource package that Robolectric loads.
set -euo pipefail
mkdir -p target/classes target/generated-sources/r target/aar-res
res_args=(-S src/main/res)
for aar in target/aar/*.aar; do
    name=$(basename "$aar" .aar)
    out=target/aar-res/$name
    if [ ! -d "$out" ]; then
        mkdir -p "$out"
        unzip -q -o "$aar" -d "$out"
        if [ -f "$out/classes.jar" ]; then
            unzip -q -o "$out/classes.jar" -d target/classes -x 'META-INF/*'
        fi
    fi
    if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
        res_args+=(-S "$out/res")
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages androidx.appcompat:androidx.core \
    -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_
