#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks each AAR that target/aars-*.txt lists (written by
# maven-dependency-plugin), puts its classes on the class path (target/classes, or
# target/test-classes for test-only AARs) and runs Debian's aapt over the app's and the AARs'
# resources, which writes R for every package and the resource package Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/aars" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

# Prints one AAR path a line from a colon-separated list file that has no final newline.
aars() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep -v '^$' || true; }

res_args=()
packages=()
unpack() { # aar path, classes folder
    local aar=$1 v a g dir
    v=$(dirname "$aar"); a=$(dirname "$v"); g=$(dirname "$a")
    dir="$T/aars/$(basename "$g")_$(basename "$a")-$(basename "$v")"
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir" -x 'jni/*'
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
    done
    if [ "$2" = "$T/classes" ]; then
        if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    fi
}

main_list=$(aars "$T/aars-main.txt")
for aar in $main_list; do unpack "$aar" "$T/classes"; done
for aar in $(aars "$T/aars-test.txt"); do
    grep -qxF "$aar" <<< "$main_list" || unpack "$aar" "$T/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    -J "$T/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$T/resources.ap_"
