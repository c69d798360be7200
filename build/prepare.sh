#!/usr/bin/env bash
# Runs before the Kotlin compile (Maven's generate-sources): links the sources that compile
# (src/main/java less build/excluded-sources.txt), puts the AARs' classes on the class path,
# makes R for the app and the library packages and the resources APK with Debian's aapt,
# writes BuildConfig and the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
T=${1:-target}
EXCLUDED=${2:-build/excluded-sources.txt}
SRC=src/main/java

# 1. The sources that compile, as links.
rm -rf "$T/included-sources"
mkdir -p "$T/included-sources"
grep -v '^\s*\(#\|$\)' "$EXCLUDED" | sed 's/\s*$//' | sort -u > "$T/excluded.txt" || true
(cd "$SRC" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) > "$T/all-sources.txt"
comm -23 "$T/all-sources.txt" "$T/excluded.txt" | while read -r f; do
    mkdir -p "$T/included-sources/$(dirname "$f")"
    ln -s "$ROOT/$SRC/$f" "$T/included-sources/$f"
done

# 2. The AARs' classes: main ones into target/classes, test-only ones into target/test-classes.
unpack() { # aar dir
    local tmp
    tmp=$(mktemp -d)
    unzip -q -o "$1" 'classes.jar' 'libs/*' -d "$tmp" 2>/dev/null || true
    for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
    done
    rm -rf "$tmp"
}
if [ ! -f "$T/aars/.unpacked" ]; then
    mkdir -p "$T/classes" "$T/test-classes"
    for a in "$T"/aars/main/*.aar; do unpack "$a" "$T/classes"; done
    for a in "$T"/aars/all/*.aar; do
        [ -f "$T/aars/main/$(basename "$a")" ] || unpack "$a" "$T/test-classes"
    done
    touch "$T/aars/.unpacked"
fi

# 3. R and the resources APK. aapt v1 fixes on copies of the AAR res: `<id name>` and android:lStar.
if [ ! -f "$T/aar-res/.done" ]; then
    rm -rf "$T/aar-res"
    for a in "$T"/aars/main/*.aar; do
        n=$(basename "$a" .aar)
        if unzip -l "$a" 'res/*' >/dev/null 2>&1; then
            mkdir -p "$T/aar-res/$n"
            unzip -q -o "$a" 'res/*' -d "$T/aar-res/$n"
        fi
    done
    find "$T/aar-res" -name '*.xml' -print0 | xargs -0 sed -i \
        -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr name="android:lStar"\s*/>||g' \
        -e 's|android:lStar="[^"]*"||g'
    touch "$T/aar-res/.done"
fi
GEN="$T/generated-sources/r"
# framework-res.apk is API 29: the manifest that aapt reads leaves out the attributes of later APIs.
mkdir -p "$T/aapt"
sed -e 's/android:dataExtractionRules="[^"]*"//' -e 's/android:localeConfig="[^"]*"//' \
    src/main/AndroidManifest.xml > "$T/aapt/AndroidManifest.xml"
rm -rf "$GEN"
mkdir -p "$GEN"
args=()
for d in "$T"/aar-res/*/res; do args+=(-S "$d"); done
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M "$T/aapt/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${args[@]}" -A src/main/assets \
    --extra-packages androidx.activity:androidx.autofill:androidx.compose.foundation:androidx.compose.material3:androidx.compose.ui:androidx.compose.ui.graphics:androidx.core:androidx.core.viewtree:androidx.customview.poolingcontainer:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.navigation:androidx.navigation.common:androidx.savedstate:androidx.startup \
    -J "$GEN" -F "$T/resources.ap_"
# ColorStateListInflaterCompat reads ColorStateListItem_android_lStar: give it lStar's index.
CORE_R="$GEN/androidx/core/R.java"
idx=$(sed -n 's/.*public static int ColorStateListItem_lStar=\([0-9]*\);.*/\1/p' "$CORE_R")
sed -i "s|\(public static int ColorStateListItem_lStar=$idx;\)|\1 public static int ColorStateListItem_android_lStar=$idx;|" "$CORE_R"

# 4. BuildConfig (AGP's is not made in a Maven build).
mkdir -p "$GEN/com/ixnevel/merchant"
cat > "$GEN/com/ixnevel/merchant/BuildConfig.java" <<'JAVA'
package com.ixnevel.merchant;

/** Made by build/prepare.sh in place of AGP's BuildConfig. */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.ixnevel.merchant";
}
JAVA

# 5. Where Robolectric finds the resources, manifest and assets.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.ixnevel.merchant
PROPS
