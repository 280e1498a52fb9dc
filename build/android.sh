#!/usr/bin/env bash
# The Android part of the build, run by Maven in generate-sources (pom.xml): unpacks the AARs that
# maven-dependency-plugin copied to target/aar, links the app's and the libraries' resources with
# Debian's aapt into target/resources.apk, writes R.java for the app and each library, and tells
# Robolectric where the manifest and the resources are (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.shopping.limeroad.seller
mkdir -p "$T/classes" "$T/aar-res" "$T/generated-sources/r" "$T/generated-res/values" "$T/test-classes/com/android/tools"

# Unpack each AAR once: its classes (and libs/*.jar) where javac and kotlinc read them, its res for aapt.
res_dirs=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-res/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
    done
    if [ -d "$dir/res" ]; then
      # aapt v1 reads no <id name=.../> and no format= on android: attrs inside a styleable.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' {} +
    fi
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
done

# Ids that library layouts use as @id/x before any file defines them.
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '"@id/[A-Za-z0-9_]+"' "$T"/aar-res/*/res/layout* 2>/dev/null | sed -E 's#"@id/(.*)"#\1#' | sort -u |
    sed -E 's#(.*)#  <item type="id" name="\1"/>#'
  echo '</resources>'
} > "$T/generated-res/values/ids.xml"

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res -S "$T/generated-res" "${res_dirs[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.apk" --output-text-symbols "$T"

# Each library's R, with the symbols of its R.txt and the ids that linking gave them.
for dir in "$T"/aar-res/*/; do
  [ -s "$dir/R.txt" ] || continue
  pkg=$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ "$pkg" = "$APP_PACKAGE" ] && continue
  cat "$dir/R.txt" >> "$T/generated-sources/r/$pkg.txt.tmp"
done
for list in "$T"/generated-sources/r/*.txt.tmp; do
  pkg=$(basename "$list" .txt.tmp)
  out="$T/generated-sources/r/${pkg//.//}/R.java"
  mkdir -p "$(dirname "$out")"
  sort -u -k2,2 -k3,3 "$list" | awk -v pkg="$pkg" '
    FNR == NR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); value[$2 " " $3] = v; next }
    { key = $2 " " $3; if (!(key in value)) next; types[$2] = 1; lines[$2] = lines[$2] "    public static " $1 " " $3 " = " value[key] ";\n" }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (t in types) printf "  public static final class %s {\n%s  }\n", t, lines[t]
      print "}"
    }' "$T/R.txt" - > "$out"
  rm "$list"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=$APP_PACKAGE
EOF
