#!/usr/bin/env bash
# Build step for Maven (exec-maven-plugin, generate-sources): Maven puts no AAR on a class path, so
# the AARs copied to target/aars/{main,test} are unpacked here. Their classes go to target/classes
# (test ones to target/test-classes); Debian's aapt links src/main/res with each AAR's res against
# the framework's resources ($1), writes R for this app and every library package, and the
# resource package that Robolectric loads.
set -eu
framework=$1
cd "$(dirname "$0")/.."
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/aar" "$t/generated-sources/r"

res=() packages=()
for scope in main test; do
  out=$t/classes
  [ $scope = test ] && out=$t/test-classes
  for aar in "$t/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$t/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
      done
    fi
    [ $scope = main ] || continue
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  done
done

manifest=$PWD/src/main/AndroidManifest.xml
if [ ! -e "$t/resources.ap_" ] || [ -n "$(find src/main/res "$manifest" -newer "$t/resources.ap_" | head -1)" ]; then
  rm -rf "$t/generated-sources/r" && mkdir -p "$t/generated-sources/r"
  extra=$(IFS=:; echo "${packages[*]}")
  aapt package -f -m --auto-add-overlay --no-crunch -M "$manifest" -I "$framework" \
    -S src/main/res "${res[@]}" --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
fi

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$t/resources.ap_
android_custom_package=com.dallanor.lbnews
PROPS
