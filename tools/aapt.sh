#!/usr/bin/env bash
# Links the app's resources with Debian's aapt 1 against the unpacked AARs (run by pom.xml in
# generate-sources): writes R.java, target/resources.ap_, the AARs' classes and Robolectric's config.
set -euo pipefail
base=$1 target=$2 framework=$3
aar=$target/aar

# each AAR into its own folder, its values made acceptable to aapt 1
rm -rf "$aar"
for file in "$target"/aar-files/*.aar; do
    name=$(basename "$file" .aar)
    mkdir -p "$aar/$name" && unzip -qo "$file" -d "$aar/$name"
done
find "$aar" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g'

res_args=(-S "$base/src/main/res")
packages=()
for dir in "$aar"/*/; do
    dir=${dir%/}
    # material and others use ids before defining them: declare every id of the library's R.txt
    if [ -s "$dir/R.txt" ]; then
        mkdir -p "$dir/res/values"
        { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
          awk '$1 == "int" && $2 == "id" {printf "    <item type=\"id\" name=\"%s\"/>\n", $3}' "$dir/R.txt"
          echo '</resources>'; } > "$dir/res/values/aapt-ids.xml"
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    # the library's classes go beside the app's
    mkdir -p "$target/classes"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
done

mkdir -p "$target/generated-sources/aapt"
extra=$(IFS=:; echo "${packages[*]}")
if ! aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
        -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
        -J "$target/generated-sources/aapt" -F "$target/resources.ap_" 2> "$target/aapt.log"; then
    cat "$target/aapt.log" >&2
    exit 1
fi

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.app.letsdiskussapp
PROPS
