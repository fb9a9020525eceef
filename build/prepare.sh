#!/bin/bash
# Runs in Maven's generate-sources phase: unpacks the AARs' classes into target/libclasses (for kotlinc) and target/classes (for javac and tests),
# links the app's and the libraries' resources with Debian's aapt (R.java and target/app.ap_ for Robolectric),
# and makes the TLS certificate that the replacement backend in stubs/server uses.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$(pwd)
T=$ROOT/target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/stub"

if [ ! -f "$T/aar/.classes-done" ]; then
  for f in "$T"/aar-files/*.aar; do
    n=$(basename "$f" .aar); rm -rf "$T/aar/$n"; mkdir -p "$T/aar/$n"; unzip -qo "$f" -d "$T/aar/$n"
  done
  for d in "$T"/aar/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qqo "$j" -d "$T/libclasses" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/MANIFEST.MF'
    done
    # lifecycle and savedstate write ids as <id name="x"/>, which this aapt does not know
    [ -d "$d"res ] && find "$d"res -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
  done
  cp -r "$T/libclasses/." "$T/classes/"
  touch "$T/aar/.classes-done"
fi

RES=(-S src/main/res)
PKGS=()
for d in "$T"/aar/*/; do
  name=$(basename "$d")
  [ "$name" = library ] && continue   # chuck: only its JSON helper class is used, not its screens
  if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
    RES+=(-S "$d"res)
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
  fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M "${MANIFEST:-src/main/AndroidManifest.xml}" "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -I /usr/share/android-framework-res/framework-res.apk -F "$T/app.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/app.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=com.ralterix.villagepost
PROPS

if [ ! -f "$T/stub/truststore.p12" ]; then
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.appserver.example \
    -ext SAN=dns:api.appserver.example,dns:localhost -storetype PKCS12 -keystore "$T/stub/keystore.p12" -storepass changeit -keypass changeit
  keytool -exportcert -alias backend -keystore "$T/stub/keystore.p12" -storepass changeit -file "$T/stub/backend.cer"
  keytool -importcert -noprompt -alias backend -file "$T/stub/backend.cer" -storetype PKCS12 -keystore "$T/stub/truststore.p12" -storepass changeit
fi
