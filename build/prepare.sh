#!/usr/bin/env bash
# Build step run by Maven (generate-sources): lays out the sources the compilers see,
# unpacks the AARs and links the resources with Debian's aapt (R, R2 and the resource APK
# that Robolectric reads). Argument: the list of paths left out of the build.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${BUILD_DIR:-target}
excluded=${1:-build/excluded.txt}

# 1. sources: src/main/java and stubs/sdk/ (stand-ins for outside code), less the excluded paths (relative to either root)
rm -rf $T/src && mkdir -p $T/src
cp -r src/main/java/. $T/src/
[ -d stubs/sdk ] && cp -r stubs/sdk/. $T/src/
{ grep -vE '^\s*(#|$)' "$excluded" || true; } | while read -r p; do rm -rf "$T/src/$p"; done

# React Native's Android archive ships in its npm package (Maven Central serves only a 2016 version)
RN=react-native-0.63.4
if [ ! -f $T/aars/$RN.aar ]; then
  mkdir -p $T/npm && (cd $T/npm && npm pack -q react-native@0.63.4 > /dev/null)
  tar xzf $T/npm/$RN.tgz -C $T/npm package/android/com/facebook/react/react-native/0.63.4/$RN.aar
  cp $T/npm/package/android/com/facebook/react/react-native/0.63.4/$RN.aar $T/aars/
fi

# 2. AARs: each to its own folder; classes (and bundled jars) into target/classes
mkdir -p $T/aar $T/classes
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar)
  if [ ! -f "$T/aar/$n/.unpacked" ]; then
    unzip -qo "$a" -d "$T/aar/$n"
    # aapt (Android 10) reads neither <id> tags nor a format given again to an android: attribute
    [ -d "$T/aar/$n/res" ] && find "$T/aar/$n/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's/<id name="([^"]*)" *\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    # nor an @id/ used before its @+id/ in a layout
    [ -d "$T/aar/$n/res" ] && find "$T/aar/$n/res" -name '*.xml' -path '*layout*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    for j in "$T/aar/$n/classes.jar" "$T/aar/$n"/libs/*.jar; do
      [ -f "$j" ] && unzip -qqo "$j" -d $T/classes 2>/dev/null || true
    done
    touch "$T/aar/$n/.unpacked"
  fi
done

# 3. resources: R for the manifest's package, each AAR's package and each package the code takes R from
res=(-S src/main/res)
pkgs=()
for d in $T/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
mapfile -t code_pkgs < <( (grep -rhoE '^import [a-zA-Z0-9_.]+\.R2?\b' $T/src | sed -E 's/import (.*)\.R2?$/\1/';
  grep -rlE '\bR2?\.(layout|id|string|drawable|mipmap|color|dimen|style|styleable|anim|array|attr|raw|integer|bool|xml|font|menu)\.' $T/src \
   | xargs grep -LE '^import [a-zA-Z0-9_.]+\.R2?\b' | xargs -r grep -hoE '^package [a-zA-Z0-9_.]+' | sed 's/package //') | sort -u)
pkgs+=("${code_pkgs[@]}")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
gen=$T/generated-sources/r
rm -rf $gen && mkdir -p $gen $T/robolectric/com/android/tools
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $gen -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ --extra-packages "$extra"
# R2 (ButterKnife's constant ids) for the packages that import it: the same ids as R
for p in $(grep -rhoE '^import [a-zA-Z0-9_.]+\.R2\b' $T/src | sed -E 's/import (.*)\.R2$/\1/' | sort -u); do
  d=$gen/${p//.//}; sed 's/public final class R /public final class R2 /' "$d/R.java" > "$d/R2.java"
done

# 4. what Robolectric reads in binary resource mode
cat > $T/robolectric/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
PROPS
