#!/usr/bin/env bash
# Android step of the Maven build, run by maven-antrun-plugin in generate-sources, after
# dependency:build-classpath wrote the paths of the .aar files (in ~/.m2) to two list files.
#
#  1. unpacks each .aar into target/aars/<name>/ (AndroidManifest.xml, R.txt, res/, classes.jar)
#     and its classes.jar (+ libs/*.jar) into target/classes, i.e. onto the compile and test
#     classpath; .aar files that only the tests use go to target/test-aar-classes instead
#     (surefire's additionalClasspathElements);
#  2. compiles the app's res/ together with every .aar's res/ with Debian's aapt (aapt1) into
#     - R.java for the app package and, with --extra-packages, identical R classes for the
#       extra app packages and for every library package whose bytecode uses its own R;
#     - a resource apk (resources.arsc + binary manifest + compiled res/) for Robolectric;
#  3. writes com/android/tools/test_config.properties, which points Robolectric at that apk.
#
# usage: aapt.sh BASEDIR BUILD_DIR AAR_LIST TEST_AAR_LIST [APP_EXTRA_PACKAGES]
#   AAR_LIST, TEST_AAR_LIST: files holding ':'-separated .aar paths (runtime scope; test scope)
#   APP_EXTRA_PACKAGES: ':'-separated packages that also get a copy of the app's R
# env: AAPT (default aapt), AAPT_FRAMEWORK_RES (default Debian's framework-res.apk)
set -euo pipefail

BASEDIR=$1
BUILD=$2
AAR_LIST=$3
TEST_AAR_LIST=$4
APP_EXTRA=${5:-}

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
AARS=$BUILD/aars
CLASSES=$BUILD/classes
TEST_AAR_CLASSES=$BUILD/test-aar-classes
R_OUT=$BUILD/generated-sources/r
APK_OUT=$BUILD/aapt/resources.ap_
CONFIG_OUT=$BUILD/generated-test-resources/robolectric
FRAMEWORK=${AAPT_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

# extract ZIP DEST [unzip patterns/options...]: Info-ZIP's unzip, else the JDK's jar (takes all)
extract() {
  local zip=$1 dest=$2; shift 2
  mkdir -p "$dest"
  if command -v unzip >/dev/null; then
    unzip -qo "$zip" "$@" -d "$dest" 2>/dev/null || [ $? -eq 11 ]   # 11: a pattern matched nothing
  else
    (cd "$dest" && jar xf "$zip")
  fi
}

aar_paths() { [ -s "$1" ] && tr ':' '\n' <"$1" | sed '/^$/d' || true; }

# --- 1. unpack the .aar files, in Maven's dependency order -------------------------------------
# target/classes and target/kotlin-classes start empty on every build: kapt must not find the
# previous build's Dagger classes there (it would skip regenerating them), nor kotlinc stale classes
rm -rf "$AARS" "$TEST_AAR_CLASSES" "$CLASSES" "$BUILD/kotlin-classes"
mkdir -p "$AARS" "$CLASSES" "$TEST_AAR_CLASSES"
main_aars=$(aar_paths "$AAR_LIST")
test_only_aars=$(aar_paths "$TEST_AAR_LIST" | grep -vxF -f <(printf '%s\n' "$main_aars") || true)

aar_dirs=()
unpack() {   # AAR CLASSES_DIR -> sets $dir
  local aar=$1 classes=$2 jar
  # ~/.m2/.../androidx/core/core/1.3.2/core-1.3.2.aar -> target/aars/core.core-1.3.2
  dir=$AARS/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")").$(basename "$aar" .aar)
  rm -rf "$dir"
  extract "$aar" "$dir" AndroidManifest.xml R.txt classes.jar 'res/*' 'libs/*.jar'
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then
      extract "$jar" "$dir/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
    fi
  done
  if [ -d "$dir/classes" ]; then cp -R "$dir/classes/." "$classes/"; fi
}
while read -r aar; do [ -n "$aar" ] && { unpack "$aar" "$CLASSES"; aar_dirs+=("$dir"); }; done <<<"$main_aars"
while read -r aar; do [ -n "$aar" ] && unpack "$aar" "$TEST_AAR_CLASSES"; done <<<"$test_only_aars"

# --- 2. aapt -----------------------------------------------------------------------------------
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)

# aapt1 gaps against aapt2-era sources, fixed in copies:
#  - <id name="x"/> in values (lifecycle 2.3, savedstate 1.1): aapt1 wants <item type="id" name="x"/>
grep -rlZ --include='*.xml' '<id ' "$AARS"/*/res/values* 2>/dev/null |
  xargs -0 -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
#  - a forward reference "@id/x" to an id that a later element declares with "@+id/x" (aapt2
#    accepts it): compile a copy of the app's res in which every "@id/" reads "@+id/"
APP_RES_COPY=$BUILD/aapt/res
rm -rf "$APP_RES_COPY"; mkdir -p "$APP_RES_COPY"; cp -R "$APP_RES"/. "$APP_RES_COPY"/
find "$APP_RES_COPY" -name '*.xml' ! -path '*/values*/*' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'

# The first -S has the highest priority (app res first); the libraries' res are overlays, in
# Maven's dependency order (--auto-add-overlay adds what only they define).
res_args=(-S "$APP_RES_COPY")
extra=()
if [ -n "$APP_EXTRA" ]; then IFS=: read -r -a extra <<<"$APP_EXTRA"; fi
for dir in "${aar_dirs[@]}"; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  # a library needs its R class at run time if its bytecode refers to it ("androidx/core/R$...")
  if [ -n "$pkg" ] && [ -d "$dir/classes" ] && grep -rqaF "${pkg//.//}/R\$" "$dir/classes"; then
    extra+=("$pkg")
  fi
done
extra_csv=$(printf '%s\n' "${extra[@]}" | sed '/^$/d' | grep -vxF "$app_pkg" | LC_ALL=C sort -u | paste -sd: -)

rm -rf "$R_OUT" "$APK_OUT"
mkdir -p "$R_OUT" "$(dirname "$APK_OUT")" "$CONFIG_OUT/com/android/tools"

set -x
"$AAPT" package -f -m \
  --auto-add-overlay \
  -M "$MANIFEST" \
  "${res_args[@]}" \
  -I "$FRAMEWORK" \
  -A "$BASEDIR/src/main/assets" \
  -J "$R_OUT" \
  --extra-packages "$extra_csv" \
  -F "$APK_OUT"
{ set +x; } 2>/dev/null

# --- 3. Robolectric's build-system API (read by org.robolectric.internal.DefaultManifestFactory)
cat >"$CONFIG_OUT/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK_OUT
android_custom_package=$app_pkg
EOF
echo "aapt: R classes for $app_pkg ${extra_csv//:/ }"
