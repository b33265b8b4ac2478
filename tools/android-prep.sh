#!/usr/bin/env bash
# Does for Maven what the Android Gradle plugin would: puts the classes of AAR
# dependencies on the class path, merges all resources, runs aapt to make R.java
# (app package + extra packages + every library package with resources) and the
# resource APK that Robolectric loads.
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin has
# copied the AARs to target/aar/main (compile/runtime scope) and target/aar/test.
# Usage: android-prep.sh BASEDIR BUILDDIR EXTRA_PACKAGES(colon-separated, may be empty)
# Needs: aapt, android-framework-res, unzip (Debian: apt-get install -y aapt android-framework-res unzip)
set -euo pipefail
BASE=$1; OUT=$2; APP_EXTRA=${3:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
# A fresh Debian machine lacks the tools: install them when we can (root + apt-get).
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null && [ -z "${ANDROID_PREP_NO_APT:-}" ]; then
    echo "android-prep: installing aapt android-framework-res unzip with apt-get" >&2
    apt-get update -qq >&2 && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >&2
  fi
fi
command -v aapt >/dev/null || { echo "android-prep: aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-prep: unzip not found: apt-get install -y unzip" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-prep: $FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

AAR=$OUT/aar; X=$OUT/aar-unpacked; GEN=$OUT/generated-sources/r; APK=$OUT/android/resources.ap_
STAMP=$OUT/android/.stamp

# Up to date? (nothing in the inputs newer than the last run, and the outputs still there)
if [ -f "$STAMP" ] && [ -f "$APK" ] && [ -d "$OUT/classes/androidx" ] \
   && [ -z "$(find "$BASE/pom.xml" "$MANIFEST" "$BASE/src/main/res" "$AAR" $( [ -d "$BASE/src/main/assets" ] && echo "$BASE/src/main/assets") "$0" -newer "$STAMP" -print -quit)" ]; then
  exit 0
fi

rm -rf "$X" "$GEN" "$OUT/android"; mkdir -p "$X" "$GEN" "$OUT/android" "$OUT/classes" "$OUT/test-classes"
res=(); pkgs=()
for scope in main test; do
  dest=$OUT/classes; [ "$scope" = test ] && dest=$OUT/test-classes
  for aar in "$AAR/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=$X/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    # 1. classes: classes.jar (and libs/*.jar) go into target/classes or target/test-classes
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      # an empty classes.jar (Bugly keeps its classes in libs/) is skipped
      [ -f "$j" ] && [ "$(stat -c %s "$j")" -gt 22 ] && unzip -q -o "$j" -d "$dest"
    done
    [ "$scope" = main ] || continue
    # 2. resources; two rewrites for aapt 1, which knows neither <id name=.../> nor a
    #    format on a redeclared android: attribute (aapt2 accepts both)
    if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"[[:space:]]*/>#<attr name="\1"/>#g' \
        -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"[[:space:]]*/>#<attr name="\1"/>#g' {} +
      res+=(-S "$d/res")
    fi
    # 3. an R class for each library that has resource symbols (R.txt not empty)
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
    fi
  done
done

extra=$(printf '%s\n' ${APP_EXTRA//:/ } "${pkgs[@]}" | sed '/^$/d' | sort -u | paste -sd: -)
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
# -S order = priority: the app's res first, then the libraries'
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -S "$BASE/src/main/res" "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$extra" -F "$APK"
touch "$STAMP"
echo "android-prep: $(ls "$AAR"/main/*.aar 2>/dev/null | wc -l) main AARs, $(ls "$AAR"/test/*.aar 2>/dev/null | wc -l) test AARs, R classes in $(echo "$extra" | tr ':' '\n' | wc -l) extra packages, $APK"
