#!/bin/bash
# Run by Maven in generate-sources: puts the classes of the library AARs on the class path
# (target/classes, target/test-aar-classes) and has Debian's aapt make R and the resources file
# Robolectric reads. "android-prepare.sh aapt" runs only the aapt step.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # aar, directory for its classes
    local name; name=$(basename "$1" .aar)
    local dir=$T/aar/x/$name
    rm -rf "$dir"; mkdir -p "$dir" "$2"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
    done
}

if [ "$1" != aapt ]; then
    rm -rf $T/aar/x
    for aar in $T/aar/main/*.aar; do unpack "$aar" $T/classes; done
    for aar in $T/aar/test/*.aar; do [ -f "$aar" ] && unpack "$aar" $T/test-aar-classes; done
    echo "$PWD/$T/classes:$(cat $T/jars.txt)" > $T/classpath.txt
fi

args=(-S src/main/res)
packages=()
for dir in $T/aar/x/*; do
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res") \
        && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M src/main/AndroidManifest.xml "${args[@]}" -A src/main/assets -I $FRAMEWORK \
    -J $T/generated-sources/r -F $T/resources.ap_
