#!/bin/bash
# Unpacks the AAR dependencies and builds R and the resource table with aapt.
set -e
cd target
mkdir -p classes gen lres test-classes/com/android/tools
S=""
for f in aar/*.aar; do
  n=$(basename "$f" .aar)
  rm -rf "x/$n"; mkdir -p "x/$n"; unzip -qo "$f" -d "x/$n"
  unzip -qo "x/$n/classes.jar" -d classes -x 'META-INF/*'
  if [ -d "x/$n/res" ]; then rm -rf "lres/$n"; cp -r "x/$n/res" "lres/$n"; S="$S -S lres/$n"; fi
done
for f in aar-test/*.aar; do
  if [ ! -f "aar/$(basename "$f")" ]; then unzip -p "$f" classes.jar > t.jar; unzip -qo t.jar -d test-classes -x 'META-INF/*'; fi
done
find lres -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
find lres -path '*layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
aapt package -f -m --auto-add-overlay -J gen -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$1" -F resources.ap_
printf 'android_resource_apk=%s/resources.ap_\nandroid_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_custom_package=jp.co.brasato.connectedcarapp\n' "$PWD" "$(dirname "$PWD")" > test-classes/com/android/tools/test_config.properties
