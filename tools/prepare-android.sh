#!/usr/bin/env bash
# Prepares what javac and Robolectric need from the Android libraries (run by Maven in generate-sources):
#  - the classes of each AAR (copied by maven-dependency-plugin into target/aar-files) go to target/aar-classes
#    and target/classes, since Maven puts no AAR on the classpath;
#  - Debian's aapt makes R for the app, its packages and the AARs whose classes read their own R,
#    and packages the resources for Robolectric (target/resources.ap_, test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES="ru.vellanix.apps.khl:ru.evtatia.sdk.gui.gui:android.support.compat:android.support.v7.appcompat"
# AARs whose resources aapt does not package: the support library's clash with androidx's (the code
# that uses it reads no resource of it; android.support.compat's R, which ViewCompat and NotificationCompat
# read, is made from androidx.core's resources of the same names, and android.support.v7.appcompat's, which
# the support Toolbar and AppCompatActivity of the photo screens read, from androidx.appcompat's)
SKIP_RES="com.android.support.* android.arch.*"

mkdir -p $T/aar $T/aar-classes $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  [ -d "$d" ] || unzip -qo "$f" 'classes.jar' 'AndroidManifest.xml' 'res/*' 'libs/*' -d "$d" 2>/dev/null || true
done
for d in $T/aar/*/; do
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/aar-classes -x "META-INF/*" "module-info.class" 2>/dev/null || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/aar-classes -x "META-INF/*" "module-info.class" 2>/dev/null || true; done
done
cp -r $T/aar-classes/. $T/classes/

# aapt 1 reads no <id name="x"/> in values: a copy of each AAR's res/ with those written as <item type="id"/>
args=()
extra="$APP_PACKAGES"
for d in $T/aar/*; do
  a=$(basename "$d")
  [ -d "$d/res" ] || continue
  for k in $SKIP_RES; do case "$a" in $k) continue 2;; esac; done
  rm -rf $T/aar-res/$a && mkdir -p $T/aar-res && cp -r "$d/res" $T/aar-res/$a
  grep -rlE '<id name=' $T/aar-res/$a/values* 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' || true
  # ActionBarSherlock's attrs differ in format from appcompat's, material's and the app's: its copy only
  # refers to them, and its top-level <attr name="background"> goes
  [ "$a" = com.actionbarsherlock.actionbarsherlock ] && perl -0pi -e 's#<attr name="(navigationMode|displayOptions|actionBarSize)"[^/>]*>.*?</attr>#<attr name="$1" />#gs; s#\n\s*<attr name="background" format="[^"]*" />##; s#<attr name="(itemBackground|windowMinWidthMajor|windowMinWidthMinor|headerBackground)" format="[^"]*" />#<attr name="$1" />#g' $T/aar-res/$a/values/values.xml
  args+=(-S $T/aar-res/$a)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  extra="$extra:$pkg"
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$extra"
# aapt writes a Manifest class for the declared permissions; the project holds its own
for m in $(cd $T/generated-sources/r && find . -name Manifest.java); do
  [ -f src/main/java/$m ] && rm $T/generated-sources/r/$m
done
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=ru.mirerix.khl
PROPS
