#!/usr/bin/env bash
# Build step (Maven's generate-sources): puts each support library AAR's classes on the class
# paths and links the app's resources with theirs through Debian's aapt, giving R and resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
aars=target/aars gen=target/generated-sources/r
mkdir -p target/classes "$gen"
res=() packages=()
for aar in "$aars"/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [[ " ${packages[*]} " == *" $package "* ]] || packages+=("$package")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$extra" -F target/resources.ap_
