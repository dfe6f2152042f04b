#!/usr/bin/env bash
# Builds the Android side; called by exec-maven-plugin (generate-sources).  Usage: android-build.sh <basedir> <builddir> <app-package>
#  - explodes every AAR copied by maven-dependency-plugin into target/aars/{main,test}
#  - extracts their classes.jar (and libs/*.jar) into target/classes (main) or target/test-classes (test)
#  - runs aapt once over app res + all library res -> R.java for app + every library package, resources.apk
#  - writes com/android/tools/test_config.properties (Robolectric binary resources mode)
set -euo pipefail
BASE=$1; OUT=$2; APP_PKG=$3
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EXPLODED=$OUT/aars/exploded
GEN=$OUT/generated-sources/aapt

rm -rf "$EXPLODED" "$GEN"
mkdir -p "$EXPLODED" "$GEN" "$OUT/classes" "$OUT/test-classes/com/android/tools"

res_args=()
pkgs=()
for scope in main test; do
  dest=$OUT/classes
  [ "$scope" = test ] && dest=$OUT/test-classes
  for aar in "$OUT/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$EXPLODED/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$j" ] && (cd "$dest" && jar xf "$j")
    done
    if [ "$scope" = main ]; then
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt2-isms that aapt (v1) rejects: <id name=../>, format= on android: attr references
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
          -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
        res_args+=(-S "$dir/res")
      fi
      # an R class is needed for every library that has resources (non-empty R.txt)
      if [ -s "$dir/R.txt" ]; then
        pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
        if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then pkgs+=("$pkg"); fi
      fi
    fi
  done
done
rm -f "$OUT/classes/META-INF/MANIFEST.MF" "$OUT/test-classes/META-INF/MANIFEST.MF"

# aapt (v1) rejects forward @id/ references inside library layouts: declare every id listed in the AARs' R.txt
IDS_RES=$EXPLODED/_ids/res
mkdir -p "$IDS_RES/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  cat "$EXPLODED"/*/R.txt 2>/dev/null | awk '$2 == "id" { print $3 }' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$IDS_RES/values/ids.xml"
res_args+=(-S "$IDS_RES")

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")

"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$OUT/resources.apk"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$OUT/resources.apk
android_custom_package=$APP_PKG
PROPS
echo "android-build.sh: R generated for $APP_PKG:$extra"

# TLS identity of the stand-in server (stubs/): its key store and the test JVM's trust store
rm -f "$OUT/standin.p12"
keytool -genkeypair -noprompt -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=www.dropbox.com" \
  -ext "SAN=dns:www.dropbox.com,dns:store.example,dns:api.flickr.com,dns:primary-cdn.example,dns:backup-cdn.example" \
  -storetype PKCS12 -keystore "$OUT/standin.p12" -storepass changeit -keypass changeit
