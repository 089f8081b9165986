#!/usr/bin/env bash
# Packages the app's resources and manifest with Debian's aapt2, every id pinned to the
# committed R.java (the app's only R), and tells Robolectric where the package is.
#   package-resources.sh PROJECT_DIR BUILD_DIR
set -euo pipefail
base=$1
out=$2/res
pkg=com.lorberia.afroDisign.qsm
mkdir -p "$out" "$2/test-classes/com/android/tools"
# "public static final class drawable {" opens a type; "... int listicon_21=0x7f020064;" is one id.
awk -v pkg="$pkg" '
  /static final class/ { type = $5 }
  /static final int/   { split($5, a, /[=;]/); print pkg ":" type "/" a[1] " = " a[2] }
' "$base/src/main/java/com/lorberia/afroDisign/qsm/R.java" > "$out/stable-ids.txt"
rm -f "$out/compiled.zip"
aapt2 compile --dir "$base/src/main/res" -o "$out/compiled.zip"
aapt2 link -o "$out/app.apk" -I /usr/share/android-framework-res/framework-res.apk \
  --manifest "$base/src/main/AndroidManifest.xml" --stable-ids "$out/stable-ids.txt" "$out/compiled.zip"
cat > "$2/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/app.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$pkg
PROPS
