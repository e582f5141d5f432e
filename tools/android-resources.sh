#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies that
# target/aars.txt lists, puts their classes on the class path (target/classes),
# merges their assets, links the app's and their resources with Debian's aapt into
# target/resources.ap_ (read by Robolectric) and writes R for the app and for each
# library package. Skipped while nothing it reads has changed.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes"
if [ -f "$T/resources.ap_" ] && cmp -s "$T/aars.txt" "$T/aars.done" \
   && [ -z "$(find src/main/res src/main/AndroidManifest.xml "$0" -newer "$T/resources.ap_" | head -1)" ]; then
    exit 0
fi
rm -rf "$T/aar" "$T/assets" "$T/generated-sources/r" "$T/generated-sources/libr"
mkdir -p "$T/aar" "$T/assets" "$T/generated-sources/r" "$T/generated-sources/libr"
res_args=() packages=()
n=0
for aar in $(tr ':' '\n' < "$T/aars.txt"); do
    n=$((n + 1))
    dir="$T/aar/$n-$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
    done
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$T/assets/"
    if [ -d "$dir/res" ]; then
        # aapt v1 rejects three forms found in these libraries' resources.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
        find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A "$T/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/libr" --extra-packages "$extra" -F "$T/resources.ap_"
# The app's R is compiled with the app; the libraries' R classes are compiled here once.
mkdir -p "$T/generated-sources/r/com/garlerio/quickiii"
mv "$T/generated-sources/libr/com/garlerio/quickiii/R.java" "$T/generated-sources/r/com/garlerio/quickiii/"
find "$T/generated-sources/libr" -name R.java > "$T/libr.txt"
javac -nowarn -encoding UTF-8 -d "$T/classes" @"$T/libr.txt"
cp "$T/aars.txt" "$T/aars.done"
