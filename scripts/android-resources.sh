#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources). Unpacks the AARs that copy-dependencies left
# in target/aars: their classes go to target/classes, their res/ folders and manifest packages to
# Debian's aapt, which writes R for the app and for each library into target/generated-sources/r
# and the resource package that Robolectric loads into target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
aars=target/aars
unpacked=$root/target/aar-unpacked
mkdir -p target/classes target/generated-sources/r "$unpacked"

for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  dir=$unpacked/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "$root/$aar")
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd target/classes && jar xf "$jar")
  done
done
# Two versions of one AAR side by side make aapt fail on duplicate attributes
rm -f "$aars"/*.aar
rm -rf target/classes/META-INF/*.SF target/classes/META-INF/*.RSA target/classes/META-INF/*.DSA

res_args=()
packages=()
for dir in "$unpacked"/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$package" ] && packages+=("$package")
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J target/generated-sources/r -F target/resources.ap_
