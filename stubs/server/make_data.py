#!/usr/bin/env python3
# Plain stand-in for the game's server, not the real one: writes its placeholder images and
# offline map archives once (they are committed); run from the repository root.
# Needs /tmp/tools/png.py (solid-colour placeholder PNGs).
import json, math, os, subprocess, tempfile, zipfile

DATA = 'stubs/server/data'
PNG = ['python3', '/tmp/tools/png.py']
SOURCE = 'Mapnik'          # tile source name = top folder of the archive (osmdroid ZipFileArchive)
ZOOMS = (14, 15)           # a 3x3 block of tiles around the city centre at each zoom

def tile(lat, lon, z):
    n = 2 ** z
    x = int((lon + 180.0) / 360.0 * n)
    y = int((1.0 - math.asinh(math.tan(math.radians(lat))) / math.pi) / 2.0 * n)
    return x, y

def tile_lat(y, z):
    return math.degrees(math.atan(math.sinh(math.pi * (1 - 2.0 * y / 2 ** z))))

def tile_lon(x, z):
    return x / 2.0 ** z * 360.0 - 180.0

images = {'tool_vehicle': '3366CC', 'tool_radar': '33AA55', 'tool_magnet': 'CC3333', 'tool_key': 'DDAA22',
          'box_radar': '886644', 'box_magnet': 'AA4488', 'box_sync': '2288AA', 'box_open': 'EECC44'}
for name, col in images.items():
    subprocess.check_call(PNG + ['%s/images/%s.png' % (DATA, name), col, '48', '48'])

cities = json.load(open(DATA + '/cities.json'))
maps = json.load(open(DATA + '/offlinemaps.json'))
tmp = tempfile.mkdtemp()
colours = ('D8E8C8', 'C8D8E8')
for path, col in ((tmp + '/a.png', colours[0]), (tmp + '/b.png', colours[1])):
    subprocess.check_call(PNG + [path, col, '256', '256'])
for city in cities:
    lat, lon = city['default_latitude'], city['defaut_longitude']
    # the city bounds are the 3x3 block at the highest zoom, so the map never leaves its tiles
    x, y = tile(lat, lon, ZOOMS[-1])
    city['coordinate_north'] = round(tile_lat(y - 1, ZOOMS[-1]), 6)
    city['coordinate_south'] = round(tile_lat(y + 2, ZOOMS[-1]), 6)
    city['coordinate_west'] = round(tile_lon(x - 1, ZOOMS[-1]), 6)
    city['coordinate_east'] = round(tile_lon(x + 2, ZOOMS[-1]), 6)
    for m in (m for m in maps if m['cityID'] == city['id']):
        with zipfile.ZipFile('%s/maps/%s' % (DATA, m['cityName']), 'w', zipfile.ZIP_STORED) as z:
            for zoom in ZOOMS:
                cx, cy = tile(lat, lon, zoom)
                for tx in range(cx - 1, cx + 2):
                    for ty in range(cy - 1, cy + 2):
                        info = zipfile.ZipInfo('%s/%d/%d/%d.png' % (SOURCE, zoom, tx, ty), (2020, 1, 1, 0, 0, 0))
                        z.writestr(info, open(tmp + ('/a.png' if (tx + ty) % 2 == 0 else '/b.png'), 'rb').read())
with open(DATA + '/cities.json', 'w') as f:
    json.dump(cities, f, indent=1, ensure_ascii=False)
    f.write('\n')
