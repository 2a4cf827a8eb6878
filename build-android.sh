#!/bin/sh
# Puts the AARs' classes on the class path; makes R and the resource package with Debian's aapt.
set -e
dep=target/dependency
gen=target/generated-sources/r
mkdir -p target/classes "$gen"
packages=""
res=""
for aar in "$dep"/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes
    if [ -d "$dir/res" ]; then
        res="$res -S $dir/res"
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="$packages${packages:+:}$pkg"
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
    -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F target/hmcx.ap_
javac -nowarn --release 8 -d target/classes $(find "$gen" -name '*.java')
mkdir -p target/classes/com/android/tools
printf 'android_resource_apk=target/hmcx.ap_\nandroid_merged_manifest=src/main/AndroidManifest.xml\n' \
    > target/classes/com/android/tools/test_config.properties
