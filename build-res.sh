#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs' classes, links all resources with
# Debian's aapt into R.java and target/resources.ap_, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")"
base=$PWD
t=$base/target
rm -rf "$t/aar-res" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/aar-res" "$t/generated-sources/r"

unpack() { # unpack <aar folder> <classes dir>
    [ -d "$1" ] || return 0
    (cd "$1" && find . -name '*.aar') | sort | while read -r rel; do
        aar=$1/$rel
        # test-scoped AARs: only those the app does not hold already
        [ "$1" != "$t/aars/test" ] || [ ! -f "$t/aars/main/$rel" ] || continue
        tmp=$(mktemp -d)
        unzip -q -o "$aar" -d "$tmp"
        for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
        done
        if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
            name=$(basename "$aar" .aar)
            mv "$tmp/res" "$t/aar-res/$name"
            # aapt v1 knows ids only as <item type="id">.
            { grep -rl '<id name=' "$t/aar-res/$name" || true; } | xargs -r sed -i 's/<id name=\("[^"]*"\)\s*\/>/<item type="id" name=\1\/>/g'
            sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1 >> "$t/aar-res/packages"
        fi
        rm -rf "$tmp"
    done
}
unpack "$t/aars/main" "$t/classes"
unpack "$t/aars/test" "$t/test-classes"

args=()
for d in "$t"/aar-res/*/; do args+=(-S "$d"); done
packages=$(sort -u "$t/aar-res/packages" | grep -vx belrenex.blackjack | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${args[@]}" \
    --extra-packages "$packages" -A src/main/assets -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=belrenex.blackjack
EOF
