#!/bin/bash
# Unpacks the AARs that the pom copies to target/aar: their classes go into target/classes, so the
# compilers and the tests see them; their res/ is compiled with src/main/res into the R classes of
# the app and of every library package, and the resource APK that Robolectric loads.
# Debian's aapt (Android 10) reads the library copies once three things are done to them: <id/>
# becomes <item type="id"/>, android: attrs lose their format, res/navigation is left out; and the
# ids that library layouts reference as @id/ are declared up front.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/res-libs" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/res-libs/ids/values" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=() packages=()
for file in "$t"/aar/*.aar; do
  name=$(basename "$file" .aar) aar="$t/aar/$(basename "$file" .aar)"
  rm -rf "$aar" && unzip -q -o "$file" -d "$aar"
  unzip -q -o "$aar/classes.jar" -d "$t/classes" -x 'META-INF/MANIFEST.MF'
  [ -d "$aar/res" ] || continue
  cp -r "$aar/res" "$t/res-libs/$name"
  rm -rf "$t/res-libs/$name/navigation"
  find "$t/res-libs/$name" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)" ?/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  res+=(-S "$t/res-libs/$name")
  packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '"@id/[A-Za-z0-9_]+"' "$t/res-libs" | sort -u | sed -E 's#"@id/(.*)"#<item type="id" name="\1"/>#'
  echo '</resources>'
} > "$t/res-libs/ids/values/ids.xml"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.dravarel.gsl$' | paste -sd:)
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -S "$t/res-libs/ids" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
base=$(pwd)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$base/$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.dravarel.gsl
PROPS
